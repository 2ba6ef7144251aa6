/*
 * A Serializable push payload for a received gift. It holds gift data, a count, a device value,
 * sender and receiver ids and names, and a timestamp. The JSON name key fills giftShowName.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReceiveGiftPushModel implements Serializable{
    public String gicon;
    public String gname;
    public int giftid;
    public long timestamp;
    public int beans;
    public String head;
    public int number;
    public int device;
    public String receiveId;
    public String receiveName;
    public String sendId;
    public String sendName;
    /*
    * 当前礼物名
    * */
    @SerializedName(value = "name")
    public String giftShowName;
}
