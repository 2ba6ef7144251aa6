/*
 * A ranking board response: ranked user entries, reward amounts for the top three places with an
 * update time, and a nextUrl.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RankResponse {
    public List<RankBean> board;
    public Reward reward;
    public String nextUrl;

    public class Reward {
        public int first;
        public int second;
        public int third;
        public String update_time;
    }

    public class RankBean {
        public String aid;
        public String username;
        public String head;
        public int gold;
        public int gender;

        /**
         * status defaults to 0 when the JSON omits it. index keeps its Java default of 0 unless
         * the JSON has an index key.
         */
        public int status = 0;
        public int index;

        public boolean isPremium;
        @SerializedName("is_vip")
        public boolean isVip;
        @SerializedName("vip_level")
        public int vipLevel;
        /**
         * The high_light key is mapped to propertyType, matching the same mapping in
         * UserInfoResponse.
         */
        @SerializedName("high_light")
        public int propertyType;
    }
}
