/*
 * Request body pairing an aid with a vid, both set through the constructor.
 */
package com.velsavan.yalo.model;

public class UnlockVideoModel {

    public String aid;
    public String vid;

    public UnlockVideoModel(String aid, String vid) {
        this.aid = aid;
        this.vid = vid;
    }
}
