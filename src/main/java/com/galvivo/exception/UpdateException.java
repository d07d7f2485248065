/*
 * A checked exception tagged with one of two failure kinds. The constructor picks the message text
 * from the kind, and getError lets callers branch on the kind without reading the text.
 */
package com.galvivo.exception;

/**
 * 更新失败：md5 不符或下载失败
 */
public class UpdateException extends Exception {
    public enum Error {
        Md5_error, Download_error
    }

    private final Error error;

    public UpdateException(Error error) {
        // Any value other than Md5_error, including null, gets the download-failure message.
        super(error == Error.Md5_error ? "更新包校验失败" : "更新包下载失败");
        this.error = error;
    }

    public Error getError() {
        return error;
    }
}
