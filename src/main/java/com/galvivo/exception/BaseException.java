/*
 * A checked exception whose only state is the message passed up to Exception.
 */
package com.galvivo.exception;

/**
 * 带提示文字的业务异常
 */
public class BaseException extends Exception {
    public BaseException(String message) {
        super(message);
    }
}
