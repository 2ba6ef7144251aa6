/*
 * Holds one page of user videos parsed by Gson, plus a next_page flag.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserVideoListResponse {
    public List<UserVideoResponse> list;

    @SerializedName("next_page")
    public boolean nextPage;
}
