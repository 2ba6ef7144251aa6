/*
 * Holds a radar position on an image view: an angle, a fraction of the radar radius, a pixel
 * centre and a flag for whether the sweep has reached it. Its accessors only read and write these
 * fields; nothing here draws or places the view.
 */
package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RadarImageView extends AppCompatImageView {
    public float      proportion; // 比例
    public double     angle;      // 角度
    public boolean sweeping = false;
    /**
     * Pixel centre coordinates, stored for whatever code places this view; nothing in this class
     * computes them.
     */
    public float disX;
    public float disY;

    public RadarImageView(Context context) {
        super(context);
    }

    public RadarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public double getAngle() {
        return angle;
    }

    public float getDisX() {
        return disX;
    }

    public float getDisY() {
        return disY;
    }

    public float getProportion() {
        return proportion;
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

    public void setIsSweep(boolean sweep) {
        this.sweeping = sweep;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public boolean isSweeping() {
        return sweeping;
    }
}
