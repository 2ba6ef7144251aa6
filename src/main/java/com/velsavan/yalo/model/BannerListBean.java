/*
 * Serializable banner entry with an image, a type and a url.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class BannerListBean implements Serializable {

    public String image;
    public int type;
    public String url;
}
