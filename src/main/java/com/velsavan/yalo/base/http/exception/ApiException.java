package com.velsavan.yalo.base.http.exception;

/**
 * An error the server reported in its reply (a nonzero code), or one the client raises with its own code
 * (10000 no data, 10004 no gift archive, 10006, 1007 no match host …).
 */
public class ApiException extends RuntimeException {
    public final int code;

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
