/*
 * Gson model of a prize-wheel result that maps snake_case JSON keys onto fields; the "box" key
 * fills a list of GiftSystemBean entries.
 */
package com.velsavan.yalo.model.beane;

import com.google.gson.annotations.SerializedName;
import com.velsavan.yalo.model.GiftSystemBean;

import java.util.List;

public class PrizeWheelResponse {
    public int id;
    @SerializedName("gift_icon")
    public String giftIcon;
    @SerializedName("gift_name")
    public String giftName;
    public int gold;
    public String prize;
    @SerializedName("wheel_count")
    public int wheelCount;

    @SerializedName("box")
    public List<GiftSystemBean> mGiftSystemBeans;
}
