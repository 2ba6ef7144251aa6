/*
 * A user profile as mapped by Gson: identity, follow and block state, call settings, host level,
 * VIP details, language, a banner list and a video link. It is Serializable with a fixed
 * serialVersionUID. Its toString only returns the default Object text.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserInfoResponse implements Serializable {

    public static final long serialVersionUID = 5535879311097555948L;

    /**
     * isFollowed, is_new and is_top start at 0 or false when the JSON lacks them.
     */
    public int isFollowed = 0;
    public int accept_voice;
    public boolean isPremium;

    public int accept_talk;
    public String name;
    public String desc;
    public String head;
    public int followed;
    public int follower;
    public int rid;
    public String country;
    public int gender;
    public String aid;
    public int status;
    public String age;
    public int in_block;
    @SerializedName("host_level")
    public int anchorLevel;
    public int virtual_online;
    public int random_call;
    public boolean is_new = false;
    public boolean is_top = false;

    @SerializedName("translate_id")
    public String languageCode;

    @SerializedName("translate_name")
    public String languageName;

    @SerializedName("vip_level")
    public int vipLevel;
    @SerializedName("is_vip")
    public boolean isVip;
    @SerializedName("high_light")
    public int propertyType;

    /**
     * The banner key is parsed here as a list of BannerListBean objects. PersonalInfoResponse and
     * UploadInfo treat banner as a string array instead.
     */
    @SerializedName("banner")
    public List<BannerListBean> bannerList;

    @SerializedName("video")
    public String videoUrl;

    @Override
    public String toString() {
        return super.toString();
    }
}
