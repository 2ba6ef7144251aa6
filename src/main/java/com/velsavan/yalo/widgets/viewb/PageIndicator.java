package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page markers, one per page, with one of them (or, out of indicator mode, all up to it)
 * shown as active. Plain items are drawn as dots; markers bring their own inactive and active
 * drawables.
 */
public class PageIndicator extends LinearLayout {
    /**
     * One page shown as a round dot: translucent when inactive, opaque when active.
     */
    public static class Item {
        public Drawable getDrawable(Context context, boolean active) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(active ? 0xFFFFFFFF : 0x80FFFFFF);
            int size = (int) (6 * context.getResources().getDisplayMetrics().density);
            dot.setSize(size, size);
            return dot;
        }
    }

    /**
     * One page shown with its own drawables.
     */
    public static class Marker extends Item {
        public final int inactiveRes;
        public final int activeRes;

        public Marker(int inactiveRes, int activeRes) {
            this.inactiveRes = inactiveRes;
            this.activeRes = activeRes;
        }

        @Override
        public Drawable getDrawable(Context context, boolean active) {
            return ContextCompat.getDrawable(context, active ? activeRes : inactiveRes);
        }
    }

    public final List<Item> items = new ArrayList<>();
    public final List<ImageView> markerViews = new ArrayList<>();
    public int activePosition = -1;
    /**
     * True: only the marker of the current page is active. False: every marker up to it is, like
     * a progress bar.
     */
    public boolean indicatorMode = true;
    public boolean showIndicator = true;
    /**
     * The active marker grows in with a short scale animation.
     */
    public boolean animated;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorMode(boolean indicatorMode) {
        this.indicatorMode = indicatorMode;
        refresh(false);
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        for (ImageView view : markerViews) {
            view.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * replace drops the markers already shown (false appends to them); animated makes each change
     * of the active marker animate.
     */
    public void setItems(List<Item> newItems, boolean replace, boolean animated) {
        this.animated = animated;
        if (replace) {
            items.clear();
            markerViews.clear();
            removeAllViews();
            activePosition = -1;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (Item item : newItems) {
            ImageView view = new ImageView(getContext());
            view.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
            items.add(item);
            markerViews.add(view);
        }
        refresh(false);
    }

    public void setMarkers(List<Marker> markers, boolean replace, boolean animated) {
        setItems(new ArrayList<Item>(markers), replace, animated);
    }

    /**
     * Out-of-range positions leave every marker inactive.
     */
    public void setActiveMarker(int position) {
        activePosition = position;
        refresh(animated);
    }

    public final boolean isActive(int index) {
        if (activePosition < 0 || activePosition >= items.size()) {
            return false;
        }
        return indicatorMode ? index == activePosition : index <= activePosition;
    }

    public final void refresh(boolean animate) {
        for (int i = 0; i < markerViews.size(); i++) {
            ImageView view = markerViews.get(i);
            view.setImageDrawable(items.get(i).getDrawable(getContext(), isActive(i)));
            if (animate && i == activePosition) {
                view.setScaleX(0.6f);
                view.setScaleY(0.6f);
                view.animate().scaleX(1f).scaleY(1f).setDuration(200L).start();
            }
        }
    }
}
