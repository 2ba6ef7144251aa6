/*
 * Gson model for one page of activity results, with next_page telling whether more pages follow.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityResultListResponse {


    @SerializedName("next_page")
    public boolean nextPage;
    public List<ActivityResultResponse> list;
}
