/*
 * Holds timeout, app_id, nonce and id_name values, serialized under their own names.
 */
package com.velsavan.yalo.model;

public class TestModel {
    public long timeout;
    public long app_id;
    public long nonce;
    public String id_name;
}
