/*
 * Implements the magicindicator IPagerTitleView callbacks on a TextView. onEnter and onLeave pass
 * the scroll fraction to blendColor. onSelected and onDeselected set the end colour and, when the
 * matching size field is above 0, the text size in sp. The normal colour and size setters apply at
 * once, while the selected ones only store their value. blendColor is static, and
 * PagerTitleViewGroup uses it too.
 */
package com.velsavan.yalo.widgets.viewb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title whose text colour blends from the normal to the selected colour as its page scrolls in,
 * and back as it scrolls out. Optional text sizes (sp) switch on select and deselect.
 */
@SuppressLint({"AppCompatCustomView"})
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    // These defaults hold until the setters run; the constructor applies normalColor.
    public int normalColor = Color.GRAY;
    public int selectedColor = Color.BLACK;
    /**
     * 0 leaves the text size as it is.
     */
    public int normalTextSize;
    // As with normalTextSize, a value of 0 or below keeps the current size on selection.
    public int selectedTextSize;

    public ColorTransitionPagerTitleView(Context context) {
        this(context, null);
    }

    public ColorTransitionPagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 10 dp converted to pixels, so a density of 3 gives 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Only stored here; it shows at the next onSelected or onEnter.
        this.selectedColor = selectedColor;
    }

    public void setNormalTextSize(int normalTextSize) {
        this.normalTextSize = normalTextSize;
        if (normalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        }
    }

    public void setSelectedTextSize(int selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        if (selectedTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        if (normalTextSize > 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the text still has the selected colour, and at 1 it has the normal
        // one; onEnter runs the same blend the other way.
        setTextColor(blendColor(selectedColor, normalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(blendColor(normalColor, selectedColor, enterPercent));
    }

    /**
     * Each ARGB channel moves linearly from "from" to "to"; fraction 0.5 of black to white is
     * mid grey.
     */
    public static int blendColor(int from, int to, float fraction) {
        // Clamping keeps every channel within 0..255 even if a fraction outside 0..1 arrives.
        fraction = Math.max(0f, Math.min(1f, fraction));
        // The int cast truncates: a channel going from 0 to 255 at fraction 0.5 gives 127.5,
        // stored as 127.
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }
}
