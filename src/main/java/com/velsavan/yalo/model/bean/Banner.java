/*
 * Gson-mapped banner entry: name, image url, activity id, status, sort value and jump url.
 */
package com.velsavan.yalo.model.bean;

import com.google.gson.annotations.SerializedName;

public class Banner {
    public String name;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("activity_id")
    public int id;

    public int status;

    public int sort;

    @SerializedName("jump_url")
    public String targetUrl;
}
