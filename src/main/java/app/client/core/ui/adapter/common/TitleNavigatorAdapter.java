/*
 * Feeds a CommonNavigator with one text tab per title and a rounded line indicator. Each tab
 * inflates item_title_cell and shows its title. It turns white when selected and gray-white when
 * deselected, and it reports clicks to an OnItemSelectListener. A click does nothing except call
 * that listener. The constructor takes indicator sizes in dp, and getIndicator converts them to
 * pixels when it builds the indicator.
 */
package app.client.core.ui.adapter.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velsavan.yalo.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TitleNavigatorAdapter extends CommonNavigatorAdapter {

    public Context context;
    public List<String> titles;
    /**
     * xOffset, yOffset and lineHeight are in dp.
     */
    public final int xOffset;
    public final int yOffset;
    public final int lineHeight;

    public TitleNavigatorAdapter(Context context, List<String> titles, int lineHeight, int xOffset, int yOffset) {
        this.context = context;
        this.titles = titles;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.lineHeight = lineHeight;
    }

    @Override
    public int getCount() {
        // A null list yields zero tabs, so getTitleView is never asked for a position.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);


        // load custom layout
        commonPagerTitleView.setContentView(R.layout.item_title_cell);
        // item_title_cell must contain a TextView with id title.
        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.title);
        titleText.setText(titles.get(position));


        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

            @Override
            public void onSelected(int index, int totalCount) {
                // Colors come from the adapter's stored context, not from the context passed to
                // getTitleView.
                titleText.setTextColor(TitleNavigatorAdapter.this.context.getResources().getColor(R.color.colorWhite));
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                titleText.setTextColor(TitleNavigatorAdapter.this.context.getResources().getColor(R.color.colorGrayWhite));
            }

            // Scroll progress is ignored, so the color switches at once on selection and never
            // blends.
            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });

        // 点击事件
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the tab index captured when this title view was built.
                    listener.onItemSelect(view, position);
                }
            }
        });

        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {

        LinePagerIndicator indicator = new LinePagerIndicator(context);

        // Example: lineHeight 3 on a density-2 screen gives a 6 px line.
        float height = UIUtil.dip2px(context, lineHeight);
        indicator.setLineHeight(height); // 高度
        // The radius is twice the height; for that 6 px line it is 12 px.
        indicator.setRoundRadius(height * 2); // 圆角
        indicator.setYOffset(UIUtil.dip2px(context, yOffset)); // 距离底部
        indicator.setXOffset(UIUtil.dip2px(context, xOffset)); // 两端缩进
        // One fixed color is used, whatever tab is selected.
        indicator.setColors(Color.parseColor("#DFFFF1")); // 颜色
        return indicator;
    }

    public OnItemSelectListener listener;

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position);
    }
}
