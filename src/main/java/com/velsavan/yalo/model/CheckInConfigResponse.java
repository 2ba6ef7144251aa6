/*
 * Gson model for the check-in wheel: text color, total days, wheel count, prize list and
 * background colors.
 */
package com.velsavan.yalo.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInConfigResponse {

    @SerializedName("text_color")
    public String textColor;
    @SerializedName("total_day")
    public int totalDay;
    @SerializedName("wheel_count")
    public int wheelCount;
    @SerializedName("prize_list")
    public List<WheelConfig> prizelist;
    @SerializedName("bg_color_list")
    public List<String> bgColorList;

    public static class WheelConfig {

        @SerializedName("img_url")
        public String imageUrl;
        @SerializedName("prize")
        public String prize;
        public int id;
        /**
         * Marked transient, so Gson neither reads nor writes it; it holds only what is assigned in
         * memory.
         */
        public transient Bitmap mBitmap;
        public int position;
    }
}
