/*
 * Supplies the tab strip for RankingTabsFragment: one colour-changing title per entry in the
 * fragment's titles, each wired to a TabClickListener for its index, plus a single line indicator
 * under the selected tab.
 */
package app.rank.ui;

import android.content.Context;
import android.graphics.Color;

import com.velsavan.yalo.widgets.viewb.ColorTransitionPagerTitleView;
import com.velsavan.yalo.widgets.viewc.LineGradientIndicator;

import com.velsavan.yalo.R;
import app.ui.util.ScreenUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class TabAdapter extends CommonNavigatorAdapter {


        public final RankingTabsFragment fragment;

        public TabAdapter(RankingTabsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int getCount() {
            // Reports zero tabs while the fragment's titles are still null, so the navigator draws
            // nothing before setupContent builds them.
            return RankingTabsFragment.getTitles(fragment) == null ? 0 : RankingTabsFragment.getTitles(fragment).size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            // Unselected titles use the same dark grey as selected ones but with alpha 0x99, and
            // are one size unit smaller (15 against 16).
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99262626"));
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#262626"));
            colorTransitionPagerTitleView.setSelectedTextSize(16);
            colorTransitionPagerTitleView.setNormalTextSize(15);
            colorTransitionPagerTitleView.setText(RankingTabsFragment.getTitles(fragment).get(index));
            // The listener carries the tab index, so a click moves the ViewPager to the matching
            // page.
            colorTransitionPagerTitleView.setOnClickListener(new TabClickListener(this, index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LineGradientIndicator linePagerIndicator = new LineGradientIndicator(context);
            linePagerIndicator.setRoundRadius(ScreenUtils.dpToPx(1.5f));
            linePagerIndicator.setXOffset(ScreenUtils.dpToPx(-5.0f));
            // Both gradient ends are colorPrimary, so the line is drawn in a single colour.
            linePagerIndicator.setGradientColors(fragment.getResources().getColor(R.color.colorPrimary), fragment.getResources().getColor(R.color.colorPrimary));
            // The 1.5dp corner radius is half of the 3dp line height, which gives rounded ends on
            // the 8dp-wide line.
            linePagerIndicator.setLineHeight(ScreenUtils.dpToPx(3.0f));
            linePagerIndicator.setMode(2);
            linePagerIndicator.setLineWidth(ScreenUtils.dpToPx(8.0f));
            return linePagerIndicator;
        }
    }
