/*
 * Home page banner entry with an image, a type and a url.
 */
package com.velsavan.yalo.model;

public class HomePageBannerBean {


    public String image;
    public int type;
    public String url;


}
