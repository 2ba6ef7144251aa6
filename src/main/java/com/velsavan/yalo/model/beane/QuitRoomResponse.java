/*
 * Gson model holding the room id read from "chat_room_id".
 */
package com.velsavan.yalo.model.beane;

import com.google.gson.annotations.SerializedName;

public class QuitRoomResponse {
    @SerializedName("chat_room_id")
    public String roomId;
}
