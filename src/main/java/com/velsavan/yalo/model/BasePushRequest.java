/*
 * Generic push request envelope; the caller supplies the route, and the uid and the millisecond
 * timestamp are filled in when it is built.
 */
package com.velsavan.yalo.model;

import app.login.UserManager;

public class BasePushRequest<T> {
    public String route;
    public String uid;
    public T data;
    public long timestamp = System.currentTimeMillis();

    public BasePushRequest(String route) {
        this.route = route;
        // The uid is read from UserManager once, at construction.
        this.uid= UserManager.getInstance().getUid();
    }

    public void setData(T data) {
        this.data = data;
    }
}
