/*
 * Binds a single-layout language list with one selected row. A click stores the row's position and
 * redraws the whole list. The row bound at that position gets the selected background and passes
 * its code and name to the listener.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.SettingLanguageBean;

import java.util.List;

import app.ui.common2.ViewUtils;

public class SettingLanguageListAdapter extends BaseQuickAdapter<SettingLanguageBean, BaseViewHolder> {

    /**
     * -1 means that no row is selected yet.
     */
    public int selectedPosition = -1;
    public OnLanguageSelectedListener listener;

    public SettingLanguageListAdapter(List<SettingLanguageBean> list, Context mContext, OnLanguageSelectedListener listener) {
        super(R.layout.item_settings_language, list);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, SettingLanguageBean item) {
        holder.setText(R.id.tv_lan_name, item.languageName);
        int position = holder.getAdapterPosition();
        if (position == selectedPosition) {
            // Set selected background
            ViewUtils.setBackgroundResource(holder.getView(R.id.fl_choice), R.drawable.cube_choice_selected);
            // This runs on every bind of the selected row and not only on the click. The listener
            // must therefore be set, and it can be called again for the same language.
            listener.onLanguageSelected(item.languageCode, item.languageName);
        } else {
            // Set unselected background
            ViewUtils.setBackgroundResource(holder.getView(R.id.fl_choice), R.drawable.cube_choice_unselected);
        }

        holder.itemView.setOnClickListener(v -> setSelectedPosition(position));
    }

    public void setSelectedPosition(int position) {
        // Clicking the row that is already selected skips the redraw, so the listener is not
        // called again.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String code, String language);
    }

}
