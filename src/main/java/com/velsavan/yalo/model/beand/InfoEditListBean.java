/*
 * Holds one row's display data: title and value texts, their colors, visibility ints for a voice
 * part and two lines, and a voice time string. It can be passed in a Parcel or serialized, and the
 * write and read methods must keep one shared field order.
 */
package com.velsavan.yalo.model.beand;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfoEditListBean implements Serializable, Parcelable {
    public String title;
    public String value;
    public int titleColor;
    public int valueColor;
    public int voiceVisibility;
    public int line1Visibility;
    public int line2Visibility;
    public String voiceTime;

    /**
     * No-arg constructor; every field starts as null or 0.
     */
    public InfoEditListBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes eight values in a fixed order: title and value, then the five ints, then
        // voiceTime.
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeInt(this.titleColor);
        dest.writeInt(this.valueColor);
        dest.writeInt(this.voiceVisibility);
        dest.writeInt(this.line1Visibility);
        dest.writeInt(this.line2Visibility);
        dest.writeString(this.voiceTime);
    }

    /**
     * Must read in the same order as writeToParcel; swapping two int reads would quietly exchange
     * values, for example titleColor and valueColor, since both are ints.
     */
    public InfoEditListBean(Parcel in) {
        this.title = in.readString();
        this.value = in.readString();
        this.titleColor = in.readInt();
        this.valueColor = in.readInt();
        this.voiceVisibility = in.readInt();
        this.line1Visibility = in.readInt();
        this.line2Visibility = in.readInt();
        this.voiceTime = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single beans and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<InfoEditListBean> CREATOR = new Parcelable.Creator<InfoEditListBean>() {
        @Override
        public InfoEditListBean createFromParcel(Parcel source) {
            return new InfoEditListBean(source);
        }

        @Override
        public InfoEditListBean[] newArray(int size) {
            return new InfoEditListBean[size];
        }
    };
}
