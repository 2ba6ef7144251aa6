/*
 * Supplies the watchlist screen's tab strip to CommonNavigator, which calls getCount, then
 * getTitleView for each position, then getIndicator. Each entry in titles becomes a grey-to-dark
 * title that opens the page at its position when tapped, and a single line indicator marks the
 * selected tab. Entries must be CharSequence values, such as the Strings YaloWatchlist passes,
 * because getTitleView casts them.
 */
package com.velsavan.yalo.ui.act.me.med.watchlist;

import com.velsavan.yalo.R;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.velsavan.yalo.widgets.viewc.LineGradientIndicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velsavan.yalo.widgets.viewb.ColorTransitionPagerTitleView;

import app.ui.util.ScreenUtils;

public class YaloWatchlist$2 extends CommonNavigatorAdapter
{
    public final YaloWatchlist watchlist;
    public final List titles;
    
    public YaloWatchlist$2(final YaloWatchlist watchlist, final List titles) {
        this.watchlist = watchlist;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The tab count is the size of titles. YaloWatchlist passes two titles, matching its two
        // pager fragments.
        return this.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(final Context context, final int index) {
        final ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setNormalColor(Color.parseColor("#9C9DA7"));
        titleView.setSelectedColor(Color.parseColor("#262626"));
        titleView.setText((CharSequence)this.titles.get(index));
        // Each title gets its own listener holding index, so tapping tab 1 selects page 1.
        titleView.setOnClickListener(new YaloWatchlist$2$1(this, index));
        // The size is in sp, so it scales with the user's font size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        return titleView;
    }
    
    @Override
    public IPagerIndicator getIndicator(final Context context) {
        final LineGradientIndicator indicator = new LineGradientIndicator(context);
        // The same colour resource is passed for both colours.
        indicator.setColors(this.watchlist.getResources().getColor(R.color.followed_list_fragment_set_color_scheme_resources), this.watchlist.getResources().getColor(R.color.followed_list_fragment_set_color_scheme_resources));
        indicator.setLineHeight(ScreenUtils.dpToPx(3.0f));
        indicator.setMode(2);
        indicator.setLineWidth(ScreenUtils.dpToPx(8.0f));
        return indicator;
    }
}
