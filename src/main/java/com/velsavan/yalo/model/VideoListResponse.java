/*
 * Holds one page of videos parsed by Gson, plus a next_page flag.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {
    public List<VideoResponse> list;
    @SerializedName("next_page")
    public boolean nextPage;
}
