/*
 * Supplies the tab strip for VideoChatFragment's pager. It makes one title view per entry in
 * titles, each with the icon at the same index in iconIds and a click listener that selects that
 * page, plus a line indicator under the selected tab.
 */
package app.explore;

import android.content.Context;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewb.PagerTitleViewGroup;
import com.velsavan.yalo.widgets.viewc.LineGradientIndicator;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import app.ui.util.ScreenUtils;

public class VideoChatFragment$3 extends CommonNavigatorAdapter {
    public final VideoChatFragment fragment;
    public final List iconIds;
    public final List titles;

    public VideoChatFragment$3(VideoChatFragment fragment, List list, List list2) {
        this.fragment = fragment;
        this.titles = list;
        this.iconIds = list2;
    }

    @Override
    public int getCount() {
        // The tab count comes from titles alone, so iconIds needs at least as many entries or
        // getTitleView throws for the missing index.
        return this.titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        PagerTitleViewGroup pagerTitleViewGroup = new PagerTitleViewGroup(context, null);
        pagerTitleViewGroup.setTitle((String) this.titles.get(index));
        // Elements are cast to Integer, so iconIds must hold boxed drawable ids.
        pagerTitleViewGroup.setImageSource(((Integer) this.iconIds.get(index)).intValue());
        pagerTitleViewGroup.setOnClickListener(new VideoChatFragment$3$1(this, index));
        return pagerTitleViewGroup;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LineGradientIndicator lineGradientIndicator = new LineGradientIndicator(context);
        // Sizes are given in dp and converted to pixels for the current screen.
        lineGradientIndicator.setRoundRadius(ScreenUtils.dpToPx(1.5f));
        lineGradientIndicator.setXOffset(ScreenUtils.dpToPx(-5.0f));
        // Both gradient ends use the same status_bar color, so the line is drawn in one solid
        // color.
        lineGradientIndicator.setGradientColors(this.fragment.getResources().getColor(R.color.status_bar), this.fragment.getResources().getColor(R.color.status_bar));
        lineGradientIndicator.setLineHeight(ScreenUtils.dpToPx(3.0f));
        lineGradientIndicator.setMode(2);
        lineGradientIndicator.setLineWidth(ScreenUtils.dpToPx(8.0f));
        return lineGradientIndicator;
    }
}
