package com.galvivo.exception;

/** 应用自己的出错（信息给用户看） */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
