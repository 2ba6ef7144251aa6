package com.velsavan.yalo.base.http.exception;

/**
 * What subscribers receive for every failed request: ErrorMapper turns each error into one, with a code
 * (the server's for an ApiException, 1000-1006 for client and network errors) and a message to show.
 */
public class ResponseThrowable extends RuntimeException {
    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
