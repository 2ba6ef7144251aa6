/*
 * Gson model for one page of group room users, with next_page telling whether more pages follow.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupRoomUserListResponse {

    @SerializedName("next_page")
    public boolean nextPage;
    public List<GroupRoomUserResponse> list;
}
