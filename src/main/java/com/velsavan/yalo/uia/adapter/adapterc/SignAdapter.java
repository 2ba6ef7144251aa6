/*
 * Binds a grid of numbered sign-in days for a RecyclerView and marks every day up to
 * selectedPosition as signed. The constructor fills days 1 through maxDays-1, reads the
 * layout-style preference once and loads the weekday labels. convert then styles each cell from
 * that state, and setSelectedPosition moves the signed boundary and rebinds all cells. There are
 * two looks: the preference-driven new style, and an older style that splits again on
 * isAlternateStyle.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.common.PreferenceUtils;
import app.misc.ui.TextDrawables;

public class SignAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public Context context;
    public String[] dayLabels;
    public boolean isAlternateStyle;
    public int selectedPosition;
    public boolean useNewLayoutStyle;

    public SignAdapter(Context context, int maxDays, boolean isAlternate) {
        super(R.layout.item_sign_recv);
        this.context = context;
        this.isAlternateStyle = isAlternate;
        List<Integer> days = new ArrayList<>();
        // The loop stops before maxDays, so maxDays 8 gives days 1 to 7, and maxDays 1 or less
        // gives an empty list.
        for (int i = 1; i < maxDays; i++) {
            days.add(i);
        }
        // The preference is read only here, so a later change to it affects only an adapter built
        // afterwards.
        int layoutStyle = PreferenceUtils.getInt("sign_in_layout_style", 0);
        if (layoutStyle == 1) {
            this.useNewLayoutStyle = true;
        }
        setNewData(days);
        this.dayLabels = context.getResources().getStringArray(R.array.week_day);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer day) {
        // With selectedPosition 3, days 1 to 3 are signed; the default 0 leaves every day
        // unsigned.
        boolean isSigned = day <= this.selectedPosition;
        helper.setText(R.id.tv_recycler_sign_agree, this.context.getString(R.string.label_day_with_value, new Object[]{day}));
        if (this.useNewLayoutStyle) {
            TextView tvDay = (TextView) helper.getView(R.id.tv_recycler_sign_agree);
            TextDrawables.setStartDrawableWithPadding(tvDay, R.drawable.ic_diamond_v1, 4);
            helper.setTextColor(R.id.tv_sign_day, Color.parseColor(isSigned ? "#898A94" : "#333640"));
            helper.setBackgroundRes(R.id.fl_sign_root, isSigned ? R.drawable.bg_transparent_gradient_shape_sign_in_layout2_date_back : R.drawable.bg_transparent_gradient_shape_sign_in_layout2_date);
            helper.setImageResource(R.id.iv_sign_check, R.drawable.ic_sign_in_layout2_sign);
            helper.getView(R.id.view_sign_bottom).setBackgroundResource(R.color.transparent);
        } else {
            TextView tvDay2 = (TextView) helper.getView(R.id.tv_recycler_sign_agree);
            TextDrawables.setStartDrawableWithPadding(tvDay2, this.isAlternateStyle ? R.drawable.ic_diamond_v3 : R.drawable.ic_diamond_v1, 4);
            helper.setTextColor(R.id.tv_sign_day, Color.parseColor("#FFFFFF"));
            // The alternate style keeps this background whether or not the day is signed; only the
            // other style switches to the dull or main gradient.
            int rootBgResId = R.drawable.bg_small_main_yellow_to_orange;
            if (isSigned) {
                if (!this.isAlternateStyle) {
                    rootBgResId = R.drawable.bg_card_gradient_dull;
                }
            } else if (!this.isAlternateStyle) {
                rootBgResId = R.drawable.bg_card_gradient_main;
            }
            helper.setBackgroundRes(R.id.fl_sign_root, rootBgResId);
            helper.setImageResource(R.id.iv_sign_check, this.isAlternateStyle ? R.drawable.ic_old_sign_in_layout_sign_check_dull : R.drawable.ic_sign_in_layout2_sign);
            helper.getView(R.id.view_sign_bottom).setBackgroundResource(this.isAlternateStyle ? R.color.main_dull : R.color.sign_day_bottom);
        }
        // The array is indexed by the day number itself, so entry 0 is never read and the array
        // must reach index maxDays-1.
        helper.setText(R.id.tv_sign_day, this.dayLabels[day]);
        helper.setVisible(R.id.tv_recycler_sign_agree, !isSigned);
        helper.setVisible(R.id.iv_sign_check, isSigned);
        // The view is hidden unless the day is a multiple of 7, so with days 1 to 14 only days 7
        // and 14 show it.
        helper.setGone(R.id.view_sign_bottom, day % 7 != 0);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is used because moving the boundary can change any number of cells.
        notifyDataSetChanged();
    }
}
