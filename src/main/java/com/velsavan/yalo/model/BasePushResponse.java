/*
 * Generic push reply envelope with route, timestamp, code, msg and a typed data payload.
 */
package com.velsavan.yalo.model;

public class BasePushResponse<T> {
    public String route;
    public long timestamp;
    public int code;
    public String msg;
    public T data;
}
