/*
 * Feeds MagicIndicator's CommonNavigator one title tab per string plus a single line indicator
 * under the selected tab. Each tab switches its text between two colours as it is selected or
 * deselected. Tab clicks go through a NavigatorTitleClickListener built with that tab's index,
 * which calls this adapter's optional OnItemClickListener. Sizes are given in dp and converted to
 * pixels whenever the indicator is built.
 */
package app.ui.adapter;

import com.velsavan.yalo.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class AreaCommonNavigatorAdapter extends CommonNavigatorAdapter {
    /**
     * Line thickness in dp, which also sets the corner radius at twice the converted value. For
     * example, 2 dp on a density 3 screen gives about 6 px thick with a 12 px radius.
     */
    public final int lineHeight;
    public final int xOffset;
    public final int yOffset;
    public Context context;
    public List<String> titles;
    /**
     * May stay null. The click listener reads this field at click time, so clicks are ignored
     * until it is set, and one set after the tabs exist still receives them.
     */
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * lineHeight, xOffset and yOffset are kept as given and converted through UIUtil.dip2px each time
     * the indicator is built.
     */
    public AreaCommonNavigatorAdapter(Context context, List<String> titles, int lineHeight, int xOffset,
                                      int yOffset) {
        this.context = context;
        this.titles = titles;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.lineHeight = lineHeight;
    }

    @Override
    public int getCount() {
        // A null or empty titles list yields no tabs, so getTitleView is never asked for an index.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(R.layout.area_common_navigator_adapter);
        // Kept final so the selection callbacks below recolour this tab's own TextView.
        final TextView tv = commonPagerTitleView.findViewById(R.id.tv_2);
        tv.setText(titles.get(index));
        // onEnter and onLeave are empty, so the colour changes only when a tab is fully selected
        // or deselected and never fades during a swipe.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // Uses the adapter's stored context rather than the context parameter of
                // getTitleView, which shadows the field.
                tv.setTextColor(AreaCommonNavigatorAdapter.this.context.getResources().getColor(R.color.area_common_navigator_adapter_set_text_color_2));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                tv.setTextColor(AreaCommonNavigatorAdapter.this.context.getResources().getColor(R.color.area_common_navigator_adapter_set_text_color));
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        // A new listener per tab captures this index, so a click reports the tab's position rather
        // than the current selection.
        commonPagerTitleView.setOnClickListener(new NavigatorTitleClickListener(this, index));
        return commonPagerTitleView;
    }

    /**
     * Receives the clicked tab view and its index in titles.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        // Converted once and reused, so the thickness and the radius stay in the same two-to-one
        // ratio.
        float linLHeightF = UIUtil.dip2px(context, lineHeight);
        linePagerIndicator.setLineHeight(linLHeightF);
        // 设置线的圆角
        linePagerIndicator.setRoundRadius(linLHeightF * 2);

        // The offsets are converted again on every getIndicator call, using the context passed in.
        linePagerIndicator.setYOffset(UIUtil.dip2px(context, yOffset));
        linePagerIndicator.setXOffset(UIUtil.dip2px(context, xOffset));

        // 设置导航线的颜色
        linePagerIndicator.setColors(Color.parseColor("#DEFAF7"));
        return linePagerIndicator;
    }
}
