/*
 * Holds one page of user entries that Gson fills from a response, along with a list_sign value and
 * a next_page flag. Each entry, SingleChatBean, can be passed between Android components as a
 * Parcelable and shown in a multi-type list adapter through its itemType. Equality and hashing use
 * only aid, so two entries with the same aid count as one in sets, maps and list lookups.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order.
 */
package com.velsavan.yalo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class UserListResponse {
    public List<SingleChatBean> list;
    /**
     * Gson fills this from list_sign; fields with no annotation, such as is_top or canPlay, use
     * their own names as JSON keys.
     */
    @SerializedName("list_sign")
    public int listSign;

    @SerializedName("next_page")
    public boolean nextPage;

    /**
     * One user row; getItemType hands itemType to the adapter to choose a layout, and itemType is
     * also carried through the parcel.
     */
    public static class SingleChatBean implements Parcelable, MultiItemEntity {
        public static final int STATUS_OFFLINE = 0;
        public static final int STATUS_ONLINE = 1;
        public static final int STATUS_BUSY = 2;
        public String head;

        public String name;
        public String country;
        public String age;
        public int gender;
        public String aid;
        public String desc;
        public int eoFollowed;
        public int status;
        public String tag;
        public boolean is_top;
        public boolean is_new;
        public boolean isPremium;
        public int m_left;
        @SerializedName("host_level")
        public int anchorLevel;

        public boolean canPlay;
        @SerializedName("is_vip")
        public boolean isVip;
        @SerializedName("vip_level")
        public int vipLevel;
        public boolean isPlayVideo;
        public boolean isManToChaCha;
        public int virtual_online;
        public int itemType;

        public int callType;
        public String video_url;
        @SerializedName("is_Santa_Claus")
        public boolean isSantaItem;

        /**
         * This no-arg constructor lets Gson and other code create an empty entry, next to the
         * Parcel constructor.
         */
        public SingleChatBean() {
        }

        @Override
        public boolean equals(Object obj) {
            // Compares aid alone, so entries that differ in every other field are still equal, and
            // two entries whose aid is null are equal. The argument is cast directly, so it must
            // be a non-null SingleChatBean.
            return Objects.equals(((SingleChatBean) obj).aid, aid);
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        @Override
        public int hashCode() {
            // Hashes aid alone, matching equals; a null aid hashes to 0.
            return Objects.hashCode(aid);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order is the parcel format: the Parcel constructor reads the same 25 values in
            // the same order, so adding, moving or removing a field on one side means changing the
            // other to match. Each boolean is written as one byte, 1 or 0.
            dest.writeString(this.head);
            dest.writeString(this.name);
            dest.writeString(this.country);
            dest.writeString(this.age);
            dest.writeInt(this.gender);
            dest.writeString(this.aid);
            dest.writeString(this.desc);
            dest.writeInt(this.eoFollowed);
            dest.writeInt(this.status);
            dest.writeString(this.tag);
            dest.writeByte(this.is_top ? (byte) 1 : (byte) 0);
            dest.writeByte(this.is_new ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isPremium ? (byte) 1 : (byte) 0);
            dest.writeInt(this.m_left);
            dest.writeByte(this.isManToChaCha ? (byte) 1 : (byte) 0);
            dest.writeInt(this.virtual_online);
            dest.writeInt(this.callType);
            dest.writeString(this.video_url);
            dest.writeInt(this.anchorLevel);
            dest.writeByte(this.canPlay ? (byte) 1 : (byte) 0);
            dest.writeByte(this.isVip ? (byte) 1 : (byte) 0);
            dest.writeInt(this.vipLevel);
            dest.writeByte(this.isPlayVideo ? (byte) 1 : (byte) 0);
            dest.writeInt(this.itemType);
            dest.writeByte(this.isSantaItem ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads back in write order, so type before image is not a concern here; any nonzero byte
         * becomes true.
         */
        public SingleChatBean(Parcel in) {
            this.head = in.readString();
            this.name = in.readString();
            this.country = in.readString();
            this.age = in.readString();
            this.gender = in.readInt();
            this.aid = in.readString();
            this.desc = in.readString();
            this.eoFollowed = in.readInt();
            this.status = in.readInt();
            this.tag = in.readString();
            this.is_top = in.readByte() != 0;
            this.is_new = in.readByte() != 0;
            this.isPremium = in.readByte() != 0;
            this.m_left = in.readInt();
            this.isManToChaCha = in.readByte() != 0;
            this.virtual_online = in.readInt();
            this.callType = in.readInt();
            this.video_url  = in.readString();
            this.anchorLevel = in.readInt();
            this.canPlay = in.readByte() != 0;
            this.isVip = in.readByte() != 0;
            this.vipLevel = in.readInt();
            this.isPlayVideo = in.readByte() != 0;
            this.itemType = in.readInt();
            this.isSantaItem = in.readByte() != 0;
        }

        /**
         * Parcelable requires this static CREATOR; createFromParcel rebuilds an entry through the
         * Parcel constructor, and newArray makes typed arrays.
         */
        public static final Creator<SingleChatBean> CREATOR = new Creator<SingleChatBean>() {
            @Override
            public SingleChatBean createFromParcel(Parcel source) {
                return new SingleChatBean(source);
            }

            @Override
            public SingleChatBean[] newArray(int size) {
                return new SingleChatBean[size];
            }
        };
    }
}
