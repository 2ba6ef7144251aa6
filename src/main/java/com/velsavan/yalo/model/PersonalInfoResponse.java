/*
 * Holds a user's profile and account state as mapped by Gson: identity, social counts,
 * preferences, language, VIP and premium periods, and payment figures. Several Java names differ
 * from their JSON keys. Renaming a field must keep its SerializedName value.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PersonalInfoResponse implements Serializable {
    /**
     * The fixed serialVersionUID lets serialized copies still be read after compatible field
     * changes. Changing it stops older serialized data from loading.
     */
    public static final long serialVersionUID = -1895467003150317281L;

    public String aid;
    public String name;
    public String desc;
    public String head;
    public int gold;
    public int followed;
    public int follower;
    public int rid;
    public String[] banner;
    public int accept_voice;
    public int accept_talk;
    public String birthday;
    public int random_call;
    public boolean isPremium;
    public String city;
    public String country;
    public String age;
    public int gender;
    @SerializedName("translate_id")
    public String languageCode;
    @SerializedName("translate_name")
    public String languageName;
    public int status;
    @SerializedName("phone")
    public String bindPhone;
    @SerializedName("gray_parameter")
    public int graySwitch;

    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("is_vip")
    public boolean isVip;
    /**
     * The JSON key is spelled premiun_info. It must stay spelled this way for Gson to fill
     * mPremiumInfo.
     */
    @SerializedName("premiun_info")
    public PremiumInfo mPremiumInfo;
    @SerializedName("vip_level_info")
    public PremiumInfo mVipInfo;
    @SerializedName("is_pay_user")
    public int isPayUser;

    /**
     * Holds the start and end values of a period. Both mPremiumInfo and mVipInfo use it.
     */
    public class PremiumInfo implements Serializable {
        public long start;
        public long end;
    }

    @SerializedName("is_gclid")
    public boolean isGclid;
    @SerializedName("recharged_total")
    public int rechargedTotal;
    @SerializedName("is_over_24")
    public boolean isOver24;
    @SerializedName("today_charge")
    public int todayCharge;
}
