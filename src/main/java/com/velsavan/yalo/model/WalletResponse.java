package com.velsavan.yalo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds a gold balance, a list of cards and a list of gifts that Gson fills from the gold, card
 * and gift keys, with bean accessors over the public fields. GiftBean is a plain id, icon and
 * count record. CardBean can also move between Android components as a Parcelable; its
 * writeToParcel and Parcel constructor share one field order, which differs from the order the
 * fields are declared in. CardBean has only the Parcel constructor, so Gson creates it without
 * running any constructor.
 */
public class WalletResponse {

    public int gold;
    public List<CardBean> card;

    public List<GiftBean> gift;

    /**
     * Returns the stored list reference, so callers see and change the same list; it is null if
     * the key was absent.
     */
    public List<GiftBean> getGift() {
        return gift;
    }

    public static class GiftBean {

        public int gid;
        public String icon;
        public int num;

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public List<CardBean> getCard() {
        return card;
    }

    public void setCard(List<CardBean> card) {
        this.card = card;
    }

    public void setGift(List<GiftBean> gift) {
        this.gift = gift;
    }

    /**
     * Card record; id is read from index_id and limitTime from ctime, num is kept as a string, and
     * isSelect and isUse travel in the parcel too.
     */
    public static class CardBean implements Parcelable {

        public boolean isSelect;
        public String name;
        public String desc;
        public String num;
        public String image;
        @SerializedName("index_id")
        public String id;
        public int type;
        @SerializedName("ctime")
        public int limitTime;
        public boolean isUse;

        /**
         * Reads in exactly the order writeToParcel writes: isSelect, name, desc, type, image, num,
         * limitTime, id, isUse. Any nonzero byte becomes true.
         */
        public CardBean(Parcel in) {
            isSelect = in.readByte() != 0;
            name = in.readString();
            desc = in.readString();
            type = in.readInt();
            image = in.readString();
            num = in.readString();
            limitTime = in.readInt();
            id = in.readString();
            isUse = in.readByte() != 0;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * The pic accessors read and write the image field, which Gson fills from the image key.
         */
        public String getPic() {
            return image;
        }

        public void setPic(String pic) {
            this.image = pic;
        }

        public String getId() {
            return id;
        }

        public void setId(String id_) {
            this.id = id_;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLimitTime() {
            return limitTime;
        }

        public void setLimitTime(int limitTime) {
            this.limitTime = limitTime;
        }

        public boolean isUse() {
            return isUse;
        }

        public void setUse(boolean use) {
            isUse = use;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in constructor order, not declaration order; for example, type is written
            // before image although it is declared after num. Changing one side alone shifts every
            // later read.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
            dest.writeString(this.name);
            dest.writeString(this.desc);
            dest.writeInt(this.type);
            dest.writeString(this.image);
            dest.writeString(this.num);
            dest.writeInt(this.limitTime);
            dest.writeString(this.id);
            dest.writeByte(this.isUse ? (byte) 1 : (byte) 0);
        }

        /**
         * Parcelable requires this static CREATOR; createFromParcel rebuilds a card through the
         * Parcel constructor.
         */
        public static final Creator<CardBean> CREATOR = new Creator<CardBean>() {
            @Override
            public CardBean createFromParcel(Parcel source) {
                return new CardBean(source);
            }

            @Override
            public CardBean[] newArray(int size) {
                return new CardBean[size];
            }
        };
    }
}
