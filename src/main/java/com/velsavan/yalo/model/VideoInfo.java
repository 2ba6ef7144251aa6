/*
 * Plain data holder for one video with owner, image, price, paid, like and follow flags.
 */
package com.velsavan.yalo.model;

public class VideoInfo {
    public String aid;
    public String url;
    public String name;
    public String image;
    public boolean paid;
    public int status;
    public boolean is_like;
    public String head;
    public int price;
    public boolean isFollowed;
}
