/*
 * Hosts the watchlist screen, a two-page ViewPager with the following list first and the followers
 * list second, under a tab strip built by YaloWatchlist$2. initViews builds the titles, fragments,
 * pager adapter and navigator, then binds the tab strip to the pager. initData then selects the
 * starting page from the intent's "title" extra. It uses viewPager, so initViews must already have
 * run.
 */
package com.velsavan.yalo.ui.act.me.med.watchlist;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velsavan.yalo.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import app.ui.adapter.FragmentListAdapter;
import app.ui.base.BaseToolbarActivity;
import app.ui.followers.FollowersFragment;
import app.follow.list.FollowedListFragment;

public class YaloWatchlist extends BaseToolbarActivity {

    public MagicIndicator magicIndicator;

    public ViewPager viewPager;
    /**
     * Index of the starting page read from the intent, where 0 means the following tab.
     */
    public int currentIndex = 0;


    @Override
    public void initViews() {
        setTitle(R.string.app_watchlist);
        // getSupportActionBar returns null when the theme supplies no action bar, so these calls
        // are guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        magicIndicator = findViewById(R.id.mi);
        viewPager = findViewById(R.id.vp);

        // Title order must match the fragment order below, because tabs, clicks and the intent
        // extra all select by position.
        List<String> titles = new ArrayList<String>() {{
            add(getString(R.string.following));
            add(getString(R.string.followers));

        }};

        List<Fragment> fragments = new ArrayList<>();
        //关注好友
        fragments.add(FollowedListFragment.newInstance(false));
        //粉丝
        fragments.add(FollowersFragment.newInstance());

        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                fragments));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new YaloWatchlist$2(this, titles));
        commonNavigator.setAdjustMode(true);
        commonNavigator.setFollowTouch(true);
        magicIndicator.setNavigator(commonNavigator);
        // Binding moves the tab strip along with pager swipes, while the title click listeners
        // drive the pager from the tabs.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // With no extra the index falls back to 0, and an extra of 1 opens the followers page.
            currentIndex = getIntent().getIntExtra("title", 0);
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yalo_watchlist;
    }



}
