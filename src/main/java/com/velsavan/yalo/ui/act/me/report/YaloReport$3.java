/*
 * Supplies the report screen's tab strip to CommonNavigator, which calls getCount, getIndicator
 * and getTitleView. Each title is a colour-changing label, and the selected one is underlined by a
 * gradient line. Every title gets its own click listener carrying its position, so tapping tab n
 * selects page n. The tab count comes from titles and has to match the pager's page count for
 * those indexes to line up.
 */
package com.velsavan.yalo.ui.act.me.report;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.ui.util.ScreenUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewc.LineGradientIndicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velsavan.yalo.widgets.viewb.ColorTransitionPagerTitleView;

public class YaloReport$3 extends CommonNavigatorAdapter {
    public final YaloReport report;
    /**
     * Raw list whose elements are cast to CharSequence in getTitleView; YaloReport passes its
     * String titles.
     */
    public final List titles;

    public YaloReport$3(final YaloReport report, final List titles) {
        super();
        this.report = report;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The number of tabs equals the number of titles; an empty list yields no tabs.
        return this.titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(final Context context) {
        final LineGradientIndicator lineGradientIndicator = new LineGradientIndicator(context);
        lineGradientIndicator.setMode(1);
        lineGradientIndicator.setGradientColors(Color.parseColor("#07D5C0"), Color.parseColor("#07D5C0"));
        lineGradientIndicator.setLineHeight(ScreenUtils.dpToPx(4.0f));
        lineGradientIndicator.setXOffset(ScreenUtils.dpToPx(8.0f));
        lineGradientIndicator.setPadding(ScreenUtils.dpToPx(4.0f), 0, ScreenUtils.dpToPx(4.0f), 0);
        return lineGradientIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int n) {
        final ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // The unselected colour is black and the selected one is colorAccent; the view switches
        // between them as the selection changes.
        colorTransitionPagerTitleView.setNormalColor(this.report.getResources().getColor(R.color.black));
        colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(this.report, R.color.colorAccent));
        colorTransitionPagerTitleView.setText((CharSequence) this.titles.get(n));
        // The listener keeps this adapter and n, so a tap moves the pager to exactly this title's
        // page.
        colorTransitionPagerTitleView.setOnClickListener(new YaloReport$3$1(this, n));
        colorTransitionPagerTitleView.setTextSize(2, 16.0f);
        return colorTransitionPagerTitleView;
    }
}
