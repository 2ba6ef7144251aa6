/*
 * Describes one command between a sender and a target uid, with sender name and head, channel,
 * cid, timestamp and call type.
 */
package com.velsavan.yalo.model.beana;

import com.google.gson.annotations.SerializedName;

public class GroupCommandModel {
    @SerializedName("video_command")
    public int command;
    public String fromUid;
    public String fromName;
    public String head;
    public String toUid;
    public int channel;
    public String cid;
    public long timestamp;
    public int callType;


}
