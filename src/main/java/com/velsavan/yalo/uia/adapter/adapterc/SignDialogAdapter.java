/*
 * Binds the day cells of a sign-in dialog, labelling each one "* " plus its number and marking
 * days up to currentDay as signed. The constructor reads the layout-style preference once and
 * builds days 1 through maxDays-1. setCurrentDay folds the given day into a value within one week
 * and rebinds. convert picks the background, text color and icon from the style flags and the
 * signed state.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;

import java.util.ArrayList;
import java.util.List;

import app.util.common.PreferenceUtils;

public class SignDialogAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public int currentDay;
    public boolean isHighlightStyle;
    public boolean useNewLayoutStyle;

    public SignDialogAdapter(Context context, int maxDays, boolean isHighlight) {
        super(R.layout.item_sign_in_dialog);
        this.isHighlightStyle = isHighlight;
        int layoutStyle = PreferenceUtils.getInt("sign_in_layout_style", 0);
        if (layoutStyle == 1) {
            this.useNewLayoutStyle = true;
        }
        List<Integer> days = new ArrayList<>();
        // The upper bound is exclusive, so maxDays 8 yields days 1 to 7.
        for (int i = 1; i < maxDays; i++) {
            days.add(i);
        }
        setNewData(days);
    }

    @Override
    public void convert(BaseViewHolder helper, Integer day) {
        // currentDay starts at 0, so no cell is signed until setCurrentDay is called.
        boolean isSigned = day <= this.currentDay;
        if (this.useNewLayoutStyle) {
            helper.setBackgroundRes(R.id.fl_sign_root, isSigned ? R.drawable.bg_transparent_gradient_shape_sign_in_layout2_date_done : R.drawable.bg_shape_ransparent_gradient_sign_in_layout2);
            helper.setTextColor(R.id.tv_recycler_sign_agree, Color.parseColor(isSigned ? "#FFFFFF" : "#C6473C"));
            helper.setImageResource(R.id.iv_sign_check, isSigned ? R.drawable.ic_sign_in_layout2_sign : R.drawable.ic_diamond_v1);
        } else {
            // Chooses among four backgrounds, by highlight style first and then by signed state.
            int rootBgResId = this.isHighlightStyle ?
                    (isSigned ? R.drawable.bg_card_gradient_main_dull : R.drawable.bg_shape_ransparent_gradient_sign_in_layout2) :
                    (isSigned ? R.drawable.bg_card_gradient_gray : R.drawable.bg_card_gradient_hight_dull);
            helper.setBackgroundRes(R.id.fl_sign_root, rootBgResId);
            // In the highlight style the text color stays the same whether or not the day is
            // signed.
            helper.setTextColor(R.id.tv_recycler_sign_agree, Color.parseColor(this.isHighlightStyle ? "#C48A00" :
                    (isSigned ? "#FFFFFF" : "#07D5C0")));
            int diamondResId = R.drawable.ic_sign_in_layout2_sign;
            if (!isSigned) {
                diamondResId = this.isHighlightStyle ? R.drawable.ic_diamond_v3 : R.drawable.ic_diamond_v1;
            }
            helper.setImageResource(R.id.iv_sign_check, diamondResId);
        }
        helper.setText(R.id.tv_recycler_sign_agree, "* " + day);
    }

    public void setCurrentDay(int day) {
        // Only the remainder within a week is kept. Day 9 becomes 2 and marks days 1 and 2, while
        // day 7 or 14 becomes 0 and marks none.
        this.currentDay = day % 7;
        notifyDataSetChanged();
    }
}
