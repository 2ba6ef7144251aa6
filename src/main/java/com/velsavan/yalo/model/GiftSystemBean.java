/*
 * Gift entry parsed by Gson: the name key fills giftShowName and gnum fills number. It also
 * carries selection, position and a status that uses the three constants below.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class GiftSystemBean {
    public static final int STATUS_DOWNLOAD = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_SUCCESS = 2;

    public int rid;
    @SerializedName("name")
    public String giftShowName;
    public int price;
    public String gicon;
    public String gname;
    public String url;
    public boolean isSelectGift = false;
    public String md5;
    /**
     * Starts at 0, which equals STATUS_DOWNLOAD.
     */
    public int status;
    @SerializedName("gnum")
    public int number;
    public int position;
    public int type;

    @Override
    public String toString() {
        // Leaves out giftShowName and number, so two gifts that differ only in those fields print
        // the same.
        return "GiftSystemBean{" +
                "rid=" + rid +
                ", price=" + price +
                ", gicon='" + gicon + '\'' +
                ", gname='" + gname + '\'' +
                ", url='" + url + '\'' +
                ", isSelectGift=" + isSelectGift +
                ", md5='" + md5 + '\'' +
                ", status=" + status +
                ", position=" + position +
                ", type=" + type +
                '}';
    }
}
