/*
 * Holds one header entry with a URL, a local path and two flags, and can travel in an Android
 * Parcel or through Java serialization. writeToParcel and the Parcel constructor must handle the
 * fields in the same order.
 */
package com.velsavan.yalo.model.beand;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class InfoEditHeaderBean implements Serializable, Parcelable {
    public String headUrl;
    public String headPath;
    public boolean isHead;
    public boolean isAdd;

    public InfoEditHeaderBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headUrl);
        dest.writeString(this.headPath);
        // Each boolean becomes one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isHead ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAdd ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must be added
     * to both in step.
     */
    public InfoEditHeaderBean(Parcel in) {
        this.headUrl = in.readString();
        this.headPath = in.readString();
        this.isHead = in.readByte() != 0;
        this.isAdd = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<InfoEditHeaderBean> CREATOR = new Parcelable.Creator<InfoEditHeaderBean>() {
        @Override
        public InfoEditHeaderBean createFromParcel(Parcel source) {
            return new InfoEditHeaderBean(source);
        }

        @Override
        public InfoEditHeaderBean[] newArray(int size) {
            return new InfoEditHeaderBean[size];
        }
    };
}
