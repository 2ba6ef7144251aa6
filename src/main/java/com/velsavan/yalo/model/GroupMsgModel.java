/*
 * Group message with type, body, time, id, sender info and voice info, where to_uid fills toUid;
 * ChatHistoryResponse.HistoryList copies it into a history row.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class GroupMsgModel {

    public int msgType;
    public String msgBody;
    public long timestamp;
    public String mid;
    public UserInfo userInfo;
    public VoiceMsgInfo msgInfo;
    @SerializedName("to_uid")
    public String toUid;

    /**
     * Sender info; it has both fromName and name, and the history row copies name.
     */
    public static class UserInfo {
        public int fromGender;
        public String fromUid;
        public String fromName;
        public String head;
        public String name;
        public boolean isFollowed;
    }
}
