/*
 * Gathers client configuration read by Gson: video switch and reward, phone binding rewards,
 * freeze length, an anchor list, sign in layout style, VIP validity, splash settings and a ring
 * URL. No field has an initializer, so a key missing from the JSON leaves its field at 0, false or
 * null.
 */
package com.velsavan.yalo.model.beand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomeConfigResponse {
    /**
     * An int rather than a boolean, so callers compare it against numeric values.
     */
    @SerializedName("is_show_video")
    public int isShowVideo;
    @SerializedName("daily_video_reward")
    public int recordReward;
    /**
     * 登录奖励（绑定并登录）奖励的vip天数
     */
    @SerializedName("bind_phone_get_vip")
    public int bindPhoneReward1;
    /**
     * 登录奖励（绑定并登录）奖励的免费消息条数
     */
    @SerializedName("bind_phone_get_freeMsg")
    public int bindPhoneReward2;
    /**
     * Third phone binding reward, read from bind_phone_recharge_reward.
     */
    @SerializedName("bind_phone_recharge_reward")
    public int bindPhoneReward3;
    /**
     * 封号多少天
     */
    @SerializedName("freeze_time")
    public int freezeTime;

    @SerializedName("is_first_upload")
    public boolean isFirstUpload;
    @SerializedName("anchor_list")
    public List<AnchorConfig> anchorConfigList;

    /**
     * One entry of anchor_list with rid, aid, name and head.
     */
    public static class AnchorConfig {
        public int rid;
        public String aid;
        public String name;
        public String head;
    }

    @SerializedName("sign_in_layout_style")
    public int layoutStyle;

    @SerializedName("vip_validity_period")
    public int vipValidityPeriod;
    @SerializedName("splash_status")
    public int splashStatus;
    @SerializedName("splash_url")
    public String splashUrl;
    @SerializedName("splash_during")
    public int splashDuring;
    @SerializedName("ring_url")
    public String ringUrl;

}
