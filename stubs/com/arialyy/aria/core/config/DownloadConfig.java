package com.arialyy.aria.core.config;

/** Part of the small working replacement for the Aria downloader (written from its callers): how many tasks run at once (the rest wait). */
public class DownloadConfig {
    private int maxTaskNum = 2;

    public DownloadConfig setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = Math.max(1, maxTaskNum);
        return this;
    }

    public int getMaxTaskNum() {
        return maxTaskNum;
    }
}
