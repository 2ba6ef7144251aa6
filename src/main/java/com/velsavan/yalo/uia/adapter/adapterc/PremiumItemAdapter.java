/*
 * Binds premium plan rows with days, gold cost and an optional reward percentage, and styles each
 * row by its isChecked flag. Checked rows get purple and light text on the premium background, and
 * the others get the main text colors on the recharge background.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.graphics.Color;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PremiumItem;

import java.util.List;

public class PremiumItemAdapter extends BaseQuickAdapter<PremiumItem, BaseViewHolder> {

    public PremiumItemAdapter(int layoutResId, @Nullable List<PremiumItem> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PremiumItem item) {
        helper.setText(R.id.tv_consume_days, String.valueOf(item.days));
        helper.setText(R.id.tv_consume_gold, String.valueOf(item.gold));
        // A zero reward hides the percentage view entirely.
        if(item.reward == 0) {
            helper.setVisible(R.id.tv_reward_percentage, false);
        } else {
            helper.setVisible(R.id.tv_reward_percentage, true);
            // The share is reward out of reward plus gold. With reward 20 and gold 80 it is 20 *
            // 100 / 100 = 20, shown as "20%" inside the return_gold string.
            helper.setText(R.id.tv_reward_percentage,
                    mContext.getString(R.string.return_gold, item.reward * 100 / (item.reward + item.gold) +"%"));
        }
        // Both branches set every color and the background, so a recycled row never keeps the
        // other state's styling.
        helper.setChecked(R.id.fl_recharge_container, item.isChecked);
        if(item.isChecked){
            helper.setTextColor(R.id.tv_consume_days, ContextCompat.getColor(mContext, R.color.tv_purple_color));
            helper.setTextColor(R.id.tv_consume_gold, ContextCompat.getColor(mContext, R.color.tv_purple_color));
            helper.setTextColor(R.id.tv_gold_unit, Color.parseColor("#FBD7D7"));
            helper.setTextColor(R.id.tv_reward_percentage, Color.parseColor("#fdff68"));
            helper.setBackgroundRes(R.id.fl_recharge_container, R.drawable.background_shape_premium);
        } else {
            helper.setTextColor(R.id.tv_consume_days, ContextCompat.getColor(mContext, R.color.tv_maintextColor));
            helper.setTextColor(R.id.tv_consume_gold,ContextCompat.getColor(mContext, R.color.tv_maintextColor));
            helper.setTextColor(R.id.tv_gold_unit, ContextCompat.getColor(mContext, R.color.tv_06));
            helper.setTextColor(R.id.tv_reward_percentage, Color.parseColor("#F84088"));
            helper.setBackgroundRes(R.id.fl_recharge_container ,R.drawable.background_shape_recharge );
        }

    }
}
