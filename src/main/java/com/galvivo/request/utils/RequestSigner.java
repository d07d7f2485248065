package com.galvivo.request.utils;

public class RequestSigner {
    public static final RequestSigner instance = new RequestSigner();

    public void configure(String... keys) {
    }
}
