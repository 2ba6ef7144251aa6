/*
 * Describes one conversation row: the peer's profile fields, unread count, is_top flag, vip and
 * premium flags, and the last message. Gson fills it from JSON, with several fields renamed by
 * SerializedName.
 */
package com.velsavan.yalo.model.beanc;

import com.google.gson.annotations.SerializedName;

public class MessageListBean {

    public String aid;
    public String head;
    public String name;
    public String country;
    public int gender;
    public int unread;
    @SerializedName("last_msg")
    public Message msg;
    public int is_top;
    @SerializedName("high_light")
    public int propertyType;
    @SerializedName("vip_level")
    public int vipLevel;
    public int is_ios;
    public boolean isPremium;
    @SerializedName("is_vip")
    public boolean isVip;

    /**
     * The last message, from last_msg: type, body text, an info object, timestamp and both uids.
     */
    public static class Message {
        @SerializedName("msg_type")
        public int msgType;
        @SerializedName("msg_body")
        public String msg;
        @SerializedName("msg_info")
        public MsgInfo msgInfo;
        public long timestamp;
        public String fromUid;
        public String toUid;
    }

    /**
     * Extra message info, holding a call_type and the text read from high_light_str.
     */
    public static class MsgInfo {
        public int call_type;
        @SerializedName("high_light_str")
        public String highLightStr;

    }

}
