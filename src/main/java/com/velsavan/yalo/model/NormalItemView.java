/*
 * Builds a bottom tab in code: a centred vertical icon-and-title stack filling the tab, plus a
 * badge layered above it. The checked flag, icons and colours are state shared by the setters.
 * Each setter stores its value and calls refresh to repaint from all of them, so they may be
 * called in any order. The badge is driven separately by setMessageNumber.
 */
package com.velsavan.yalo.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * One bottom tab of the main screen: an icon over a title, with a red unread badge at the top
 * right. Icon and title colour switch between the default and the checked look.
 */
public class NormalItemView extends BaseTabItem {
    public ImageView iconView;
    public TextView titleView;
    public TextView badgeView;

    /**
     * 0 means no icon; refresh leaves the image untouched until initialize supplies a nonzero
     * resource.
     */
    public int defaultDrawable;
    public int checkedDrawable;
    public int defaultTextColor = Color.GRAY;
    public int checkedTextColor = Color.BLACK;
    public boolean checked;
    /**
     * Kept as given, so getMessageNumber returns 150 even while the badge reads 99+.
     */
    public int messageNumber;

    public NormalItemView(Context context) {
        this(context, null);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        content.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        content.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        // Height 16dp, min width 16dp and corner radius 8dp give a circle for one digit and a pill
        // for longer text.
        badgeView.setMinWidth(dp(16));
        badgeView.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(Color.parseColor("#FF3B30"));
        badgeBackground.setCornerRadius(dp(8));
        badgeView.setBackground(badgeBackground);
        // Hidden until setMessageNumber gets a positive number.
        badgeView.setVisibility(View.GONE);
        // The frame centres the badge and then shifts it right by leftMargin, so a 16dp-wide badge
        // spans 10dp to 26dp right of centre, overlapping the 24dp icon's right edge at 12dp.
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        badgeParams.leftMargin = dp(18);
        badgeParams.topMargin = dp(2);
        addView(badgeView, badgeParams);
    }

    /**
     * drawableRes and checkedDrawableRes are the icons of the two states.
     */
    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        defaultDrawable = drawableRes;
        checkedDrawable = checkedDrawableRes;
        titleView.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        defaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        checkedTextColor = color;
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refresh();
    }

    /**
     * 0 or less hides the badge; above 99 it reads "99+".
     */
    @Override
    public void setMessageNumber(int number) {
        messageNumber = number;
        if (number > 0) {
            // For example 7 shows "7" and 150 shows "99+"; 0 or -3 hides the badge.
            badgeView.setText(number > 99 ? "99+" : String.valueOf(number));
            badgeView.setVisibility(View.VISIBLE);
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    @Override
    public String getTitle() {
        // Read back from the title view that initialize filled.
        return titleView.getText().toString();
    }

    private void refresh() {
        int icon = checked ? checkedDrawable : defaultDrawable;
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
        // Colour is applied even when there is no icon, so the colour setters take effect before
        // initialize.
        titleView.setTextColor(checked ? checkedTextColor : defaultTextColor);
    }

    private int dp(float value) {
        // Converts with the screen density and truncates: at density 2.75, dp(18) is 49.5 and
        // becomes 49 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
