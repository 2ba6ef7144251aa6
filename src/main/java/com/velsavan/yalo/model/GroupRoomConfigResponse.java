/*
 * Gson model whose room_id key fills roomId.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class GroupRoomConfigResponse {

    @SerializedName("room_id")
    public String roomId;
}
