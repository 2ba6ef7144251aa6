/*
 * Serializable call descriptor holding ids, type, channel and credit values, with Gson mapping for
 * svip_free_time and from_type. Objects made with new start with speed 62, isSelfCaller true and
 * fromType 1, and keys missing from JSON keep these values. The fixed serialVersionUID keeps
 * stored copies readable, and toString returns only Object's class name and hash.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VChatMsg implements Serializable {
    public static final long serialVersionUID = -3338279070650480169L;
    public String name;
    public String aid;
    public String roomId;
    public String cid;
    public int type;
    public int channel;
    public int gender;
    public int speed = 62;
    public boolean isFromRecentPeople;
    public int rid;
    public boolean isSelfCaller = true;
    public boolean fromRecommend;
    public boolean fakeCall;
    public int leftMinutes;
    public int leftGold;
    @SerializedName("svip_free_time")
    public int svipFreeTime;
    public @SerializedName("from_type") int fromType = 1;
    public long timestamp;

    @Override
    public String toString() {
        return super.toString();
    }
}
