package com.arialyy.aria.core.download.target;

import com.arialyy.aria.core.AriaManager;

/** Part of the small working replacement for the Aria downloader (written from its callers): builds a new task; {@code create()} starts it and returns its id (-1 if the path is taken). */
public class HttpBuilderTarget {
    private final String url;
    private String filePath;
    private String extendField;
    private boolean ignoreOccupy;

    public HttpBuilderTarget(String url) {
        this.url = url;
    }

    public HttpBuilderTarget setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public HttpBuilderTarget setExtendField(String extendField) {
        this.extendField = extendField;
        return this;
    }

    /** A task already at this path is replaced instead of refusing the new one. */
    public HttpBuilderTarget ignoreFilePathOccupy() {
        this.ignoreOccupy = true;
        return this;
    }

    public long create() {
        return AriaManager.getInstance().create(url, filePath, extendField, ignoreOccupy);
    }
}
