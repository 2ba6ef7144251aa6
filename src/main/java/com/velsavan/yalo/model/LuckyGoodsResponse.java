/*
 * Describes one prize item: its name, images, description, type and join counts. Gson maps the
 * snake_case join keys, and the class is Serializable so it can go through Java serialization. The
 * plain getters return every field unchanged.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LuckyGoodsResponse implements Serializable {
    public String name;
    public String icon;
    public String image;
    public String desc;
    public int type;

    /**
     * These give the lower and upper bounds and the current count of joins. No code here checks
     * how the three values relate.
     */
    @SerializedName("min_join")
    public int minJoin;
    @SerializedName("max_join")
    public int maxJoin;
    @SerializedName("current_join")
    public int currentJoin;

    public int getCurrentJoin() {
        return currentJoin;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public int getMaxJoin() {
        return maxJoin;
    }

    public int getMinJoin() {
        return minJoin;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
