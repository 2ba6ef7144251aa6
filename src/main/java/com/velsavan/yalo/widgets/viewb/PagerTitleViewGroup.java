package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title made of an icon followed by a text. The icon is shown only on the selected tab, whose
 * text is also bold and dark; the text colour blends while the pager scrolls.
 */
public class PagerTitleViewGroup extends LinearLayout implements IPagerTitleView {
    /**
     * There are no setters for these, so every tab of this kind uses the same two colours.
     */
    public static final int NORMAL_COLOR = Color.parseColor("#9C9DA7");
    public static final int SELECTED_COLOR = Color.parseColor("#262626");

    public final ImageView iconView;
    public final TextView titleView;

    public PagerTitleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        setPadding(padding, 0, padding, 0);

        iconView = new ImageView(context);
        int iconSize = (int) (20 * density);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMarginEnd((int) (4 * density));
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // GONE rather than INVISIBLE, so a deselected tab leaves no room for the icon and its text
        // is centred alone. Selecting the tab widens it by the icon plus the 4 dp margin.
        iconView.setVisibility(View.GONE);
        addView(iconView, iconParams);

        titleView = new TextView(context);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(NORMAL_COLOR);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setImageSource(int resId) {
        // The icon can be set at any time, but it appears only after onSelected.
        iconView.setImageResource(resId);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        iconView.setVisibility(View.VISIBLE);
        titleView.setTextColor(SELECTED_COLOR);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        iconView.setVisibility(View.GONE);
        titleView.setTextColor(NORMAL_COLOR);
        titleView.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // During a scroll only the colour changes; the icon and the bold weight switch only in
        // onSelected and onDeselected.
        titleView.setTextColor(ColorTransitionPagerTitleView.blendColor(SELECTED_COLOR, NORMAL_COLOR, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        titleView.setTextColor(ColorTransitionPagerTitleView.blendColor(NORMAL_COLOR, SELECTED_COLOR, enterPercent));
    }
}
