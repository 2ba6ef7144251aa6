/*
 * Adds scaling to a color-transition pager title, growing it toward full size as it enters and
 * shrinking it toward minScale as it leaves.
 */
package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * The default 1.0 leaves the size unchanged; values below 1 shrink titles as they leave.
     */
    public float minScale = 1.0f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public ScaleTransitionPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float mMinScale) {
        this.minScale = mMinScale;
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);  // 实现颜色渐变
        // Linear from minScale at 0 to 1 at 1; with minScale 0.8 and enterPercent 0.5 the scale is
        // 0.9.
        float scale = minScale + (1.0f - minScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);  // 实现颜色渐变
        // Mirrors onEnter, going from 1 at 0 to minScale at 1.
        float scale = 1.0f + (minScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
