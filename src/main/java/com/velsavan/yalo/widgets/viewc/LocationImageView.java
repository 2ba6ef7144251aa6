/*
 * Wraps the layout location_image_view in a FrameLayout and keeps a handle to its image_icon view.
 * The class also holds public state for the image: two angles, an x and y distance, a proportion,
 * and sweep and reset flags. The code here only stores and returns these values; it never reads
 * them or acts on them. Each of the three constructors calls initView, so imageView is set before
 * any caller can reach it.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velsavan.yalo.R;

public class LocationImageView extends FrameLayout{
    public ImageView imageView;

    /**
     * Starts false and changes only through setIsSweep; isSweepEnabled returns it.
     */
    public boolean isSweep = false;

    public double locationAngle;

    public double angle;

    public float disX;

    public float disY;

    public float proportion;

    /**
     * Starts false; it is set through setmNeedReset and read through isNeedReset.
     */
    public boolean needReset;

    public double getAngle() {
        return angle;
    }

    public float getDisX() {
        return disX;
    }

    public float getDisY() {
        return disY;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public double getLocationAngle() {
        return locationAngle;
    }

    public float getProportion() {
        return proportion;
    }

    public boolean isSweepEnabled() {
        return isSweep;
    }

    public void setAngle(double angle) {
        this.angle = angle;
    }

    public void setDisX(float disX) {
        this.disX = disX;
    }

    public void setDisY(float disY) {
        this.disY = disY;
    }

    public void setIsSweep(boolean isSweep) {
        this.isSweep = isSweep;
    }

    public void setLocationAngle(double locationAngle) {
        this.locationAngle = locationAngle;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public void setmNeedReset(boolean mNeedReset) {
        this.needReset = mNeedReset;
    }

    public boolean isNeedReset() {
        return needReset;
    }

    public LocationImageView(Context context) {
        super(context);
        initView();
    }

    public LocationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LocationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Passes this as the root, so the inflated children become children of this FrameLayout, and
     * the lookup for image_icon searches that tree.
     */
    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.location_image_view, this);
        imageView = view.findViewById(R.id.image_icon);
    }
}
