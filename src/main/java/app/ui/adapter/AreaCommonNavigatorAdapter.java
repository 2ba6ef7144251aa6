package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import u3c5e.u3b62.u1616.u1616.u366c.u3b62_2;
import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u1616_2;
import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u1729_2;
import u3c5e.u3b62.u1616.u1616.u366c.u35f0.u1616.u35f0_2;

/**
 * Tab titles with a line indicator. Clicks reach listener through NavigatorTitleClickListener.
 */
public class AreaCommonNavigatorAdapter extends u1616_2 {
    public final int lineHeight;
    public final int xOffset;
    public final int yOffset;
    public Context context;
    public List<String> titles;
    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * lineHeight, xOffset and yOffset are kept as given and converted through u3b62_2.ᘖ each time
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
    public int ᘖ() {
        // A null title list yields no tabs instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public u1729_2 ᘖ(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        commonPagerTitleView.setContentView(2131492976);
        final TextView tv = commonPagerTitleView.findViewById(2131297339);
        tv.setText(titles.get(index));
        // Colours are read through the stored context, not the one passed in. Only the
        // two-argument callbacks change the text colour; the callbacks with a percentage do
        // nothing.
        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.u3b62_2() {
            @Override
            public void ᘖ(int index, int totalCount) {
                tv.setTextColor(AreaCommonNavigatorAdapter.this.context.getResources().getColor(2131099741));
            }

            @Override
            public void 㭢(int index, int totalCount) {
                tv.setTextColor(AreaCommonNavigatorAdapter.this.context.getResources().getColor(2131099736));
            }

            @Override
            public void ᘖ(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }

            @Override
            public void 㭢(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }
        });
        // The index is captured per title, so each click reports its own position.
        commonPagerTitleView.setOnClickListener(new NavigatorTitleClickListener(this, index));
        return commonPagerTitleView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public u35f0_2 ᘖ(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        float linLHeightF = u3b62_2.ᘖ(context, lineHeight);
        // The radius is twice the converted height: a height of 3 gives a radius of 6.
        linePagerIndicator.setLineHeight(linLHeightF);
        // 设置线的圆角
        linePagerIndicator.setRoundRadius(linLHeightF * 2);

        linePagerIndicator.setYOffset(u3b62_2.ᘖ(context, yOffset));
        linePagerIndicator.setXOffset(u3b62_2.ᘖ(context, xOffset));

        // 设置导航线的颜色
        linePagerIndicator.setColors(Color.parseColor("#DEFAF7"));
        return linePagerIndicator;
    }
}
