package app.rank.ui;

import android.content.Context;
import android.graphics.Color;

import com.velsavan.yalo.widgets.viewb.ColorTransitionPagerTitleView;
import com.velsavan.yalo.widgets.viewc.LineGradientIndicator;

import com.velsavan.yalo.R;
import app.ui.util.ScreenUtils;

import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u1616_2;
import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u1729_2;
import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u35f0_2;

/**
 * Feeds the MagicIndicator one title view per entry in titles, plus a line indicator.
 */
public class TabAdapter extends u1616_2 {


        public final RankingTabsFragment fragment;

        public TabAdapter(RankingTabsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int ᘖ() {
            // Reports zero tabs until setupContent has built titles.
            return RankingTabsFragment.getTitles(fragment) == null ? 0 : RankingTabsFragment.getTitles(fragment).size();
        }

        @Override
        public u1729_2 ᘖ(Context context, final int index) {
            ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
            // The normal colour is the selected colour at alpha 0x99, about 60% opacity.
            colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#99262626"));
            colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#262626"));
            colorTransitionPagerTitleView.setSelectedTextSize(16);
            colorTransitionPagerTitleView.setNormalTextSize(15);
            // index stays below the count returned above, since both come from the same titles
            // list.
            colorTransitionPagerTitleView.setText(RankingTabsFragment.getTitles(fragment).get(index));
            colorTransitionPagerTitleView.setOnClickListener(new TabClickListener(this, index));
            return colorTransitionPagerTitleView;
        }

        @Override
        public u35f0_2 ᘖ(Context context) {
            LineGradientIndicator linePagerIndicator = new LineGradientIndicator(context);
            linePagerIndicator.setRoundRadius(ScreenUtils.dpToPx(1.5f));
            linePagerIndicator.setXOffset(ScreenUtils.dpToPx(-5.0f));
            // Both gradient ends use colorPrimary, so the line is drawn in one solid colour.
            linePagerIndicator.setGradientColors(fragment.getResources().getColor(R.color.colorPrimary), fragment.getResources().getColor(R.color.colorPrimary));
            linePagerIndicator.setLineHeight(ScreenUtils.dpToPx(3.0f));
            linePagerIndicator.setMode(2);
            linePagerIndicator.setLineWidth(ScreenUtils.dpToPx(8.0f));
            return linePagerIndicator;
        }
    }
