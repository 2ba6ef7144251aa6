/*
 * Serializable model of one activity result: its index, reward goods, winning user, countdown and
 * delay, with getters and setters over the public fields.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityResultResponse implements Serializable {
    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    @SerializedName("index_id")
    public String indexId;
    public String index;
    @SerializedName("reward_goods")
    public LuckyGoodsResponse goods;
    @SerializedName("reward_user")
    public RewardUserBean user;
    @SerializedName("countdown_time")
    public long countdownTime;
    public long delay;
    public int status;
    public long serverTime;


    public long getCountdownTime() {
        return this.countdownTime;
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    /**
     * Derives serverTime lazily while it is still 0. With delay 5 this gives 5 * 1000 = 5000,
     * which is stored, so a later setDelay no longer changes it unless setServerTime puts 0 back.
     * With delay 0 the result stays 0 and is worked out again on the next call.
     */
    public long getServerTime() {
        if (serverTime == 0) {
            this.serverTime = delay * 1000;
        }
        return serverTime;
    }

    public int getStatus() {
        return status;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public LuckyGoodsResponse getGoods() {
        return goods;
    }

    public RewardUserBean getUser() {
        return user;
    }


    /**
     * The winning user; the lucky_number key fills number, and the other fields use their own
     * names.
     */
    public static class RewardUserBean {

        public String aid;
        public String name;
        public String head;
        @SerializedName("lucky_number")
        public int number;
        public boolean isPremium;

        public String getAid() {
            return aid;
        }

        public String getName() {
            return name;
        }

        public String getHead() {
            return head;
        }

        public int getNumber() {
            return number;
        }

        public boolean isPremium() {
            return isPremium;
        }
    }
}
