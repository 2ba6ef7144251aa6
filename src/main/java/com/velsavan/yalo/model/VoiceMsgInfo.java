/*
 * Message record with sender and receiver ids, translation text and flags, and gift fields; the
 * constructor sets only time. Because there is no no-arg constructor, Gson creates instances
 * without running the constructor, so in parsed objects time comes only from JSON.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class VoiceMsgInfo {
    public int cstatus;
    public String name;
    public String msgBody;
    public String time;
    public boolean isTranslateFail;
    public boolean isTranslating;
    public int call_type;
    public int number;
    @SerializedName("from_uid")
    public String fromUid;
    @SerializedName("to_uid")
    public String toUid;
    @SerializedName("translate_text")
    public String translateStr;
    @SerializedName("high_light_str")
    public String highLightStr;
    public String gname;
    public int gid;
    public String gicon;
    public int duration;

    public VoiceMsgInfo(String time ) {
        this.time = time;
    }
}
