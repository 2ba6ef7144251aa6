/*
 * Plain holder of four strings: uid, rid, name and head.
 */
package com.velsavan.yalo.model.beanb;

public class CustomIdResponse {
    public String uid;
    public String rid;
    public String name;
    public String head;
}
