/*
 * Click listener for one tab title. A tap moves the watchlist's ViewPager to the page at the
 * stored index.
 */
package com.velsavan.yalo.ui.act.me.med.watchlist;

import android.view.View;

public class YaloWatchlist$2$1 implements View.OnClickListener
{
    public final YaloWatchlist$2 adapter;
    /**
     * Position of the tab this listener belongs to, as passed to getTitleView.
     */
    public final int index;
    
    public YaloWatchlist$2$1(final YaloWatchlist$2 adapter, final int index) {
        this.adapter = adapter;
        this.index = index;
    }
    
    @Override
    public void onClick(final View view) {
        this.adapter.watchlist.viewPager.setCurrentItem(this.index);
    }
}
