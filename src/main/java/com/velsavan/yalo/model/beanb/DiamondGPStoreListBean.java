/*
 * Describes one store product: prices as strings, gold amount, image, currency and several reward
 * amounts.
 */
package com.velsavan.yalo.model.beanb;

import com.google.gson.annotations.SerializedName;

public class DiamondGPStoreListBean {
    public String desc;
    public String pid;
    public int gold;
    public String currency;
    public String image;
    public String price;
    public String gpPrice;
    public String default_price;
    @SerializedName("channel_pid")
    public String googlePlayPid;
    public int reward_gold;
    public int reward_premium_days;
    public int premium_reward;
    public int bonus;
    public int premium_reward_gold;
    public int paytm_reward_gold;
    public int upi_reward_gold;
    public int paypal_reward_gold;
    public int bind_reward;

    /**
     * Sets bonus to 30; when Gson builds the bean through this constructor, a JSON bonus key
     * overwrites it, otherwise 30 stays.
     */
    public DiamondGPStoreListBean(){
        this.bonus=30;
    }

}
