/*
 * Binds a list of language choices in three row layouts and keeps one selected row. A click stores
 * the row's position through setSelectedPosition, which redraws the list. The row bound at that
 * position then gets the selected look and reports its code and name to the listener. Types 0 and
 * 2 show the name as is, while type 1 splits a name such as "English (US)" into a bracketed title
 * and a plain subtitle.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.common2.ViewUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.LanguageListResponse;

import java.util.List;

public class LanguageChooseListAdapter extends BaseMultiItemQuickAdapter<LanguageListResponse.LanguageInfo, BaseViewHolder> {

    /**
     * Starts at -1 so that no row is selected, since adapter positions begin at 0.
     */
    public int selectedPosition = -1;
    public OnLanguageSelectedListener listener;

    public LanguageChooseListAdapter(List<LanguageListResponse.LanguageInfo> list, Context mContext ,OnLanguageSelectedListener listener) {
        super(list);
        // The item's type picks one of these layouts, and the convert switch handles only these
        // three.
        addItemType(0, R.layout.item_choose_language1);
        addItemType(2, R.layout.item_settings_language);
        addItemType(1, R.layout.item_choose_language2);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder holder, LanguageListResponse.LanguageInfo item) {
        int type = holder.getItemViewType();
        // Types 0 and 2 share the single-language binding, type 1 shows a two-line item
        switch (type) {
            case 0:
            case 2:
                convertLanguageItem(holder, item);
                break;
            case 1:
                convertBilingualItem(holder, item);
                break;
        }
    }

    /**
     * The listener must be set before any row is selected. It is called on every bind of the
     * selected row, including rebinds after scrolling, and not only on the click.
     */
    public final void convertLanguageItem(BaseViewHolder holder, LanguageListResponse.LanguageInfo item) {
        holder.setText(R.id.tv_lan_name, item.languageName);
        int position = holder.getAdapterPosition();
        if (position == selectedPosition) {
            // Set selected background
            ViewUtils.setBackgroundResource(holder.getView(R.id.fl_choice), R.drawable.cube_choice_selected);
            listener.onLanguageSelected(item.languageCode, item.languageName);
        } else {
            // Set unselected background
            ViewUtils.setBackgroundResource(holder.getView(R.id.fl_choice), R.drawable.cube_choice_unselected);
        }

        // The lambda keeps the position from bind time, and the redraw caused by the click rebinds
        // each row with a fresh one.
        holder.itemView.setOnClickListener(v -> setSelectedPosition(position));
    }

    public final void convertBilingualItem(BaseViewHolder holder, LanguageListResponse.LanguageInfo item) {
        String bracketText = extractBracketText(item.languageName);
        // For "English (US)" the bracket text is "US", and removing "(US)" leaves "English "
        // before trimming. Without brackets the bracket text is the whole name and nothing is
        // removed, so title and subtitle both show the full name.
        String mainText = item.languageName.replace("(" + bracketText + ")", "");

        ViewUtils.setText((TextView) holder.getView(R.id.title), bracketText.trim());
        ViewUtils.setText((TextView) holder.getView(R.id.subtitle), mainText.trim());
        ViewUtils.setImageResource((ImageView) holder.getView(R.id.icon_bg), item.background);
        int position = holder.getAdapterPosition();
        if (position == selectedPosition) {
            // Show the selected flag
            ViewUtils.setVisibility(holder.getView(R.id.flag_icon), View.VISIBLE);
            listener.onLanguageSelected(item.languageCode, item.languageName);
        } else {
            // Hide the selected flag
            ViewUtils.setVisibility(holder.getView(R.id.flag_icon), View.GONE);
        }

        holder.itemView.setOnClickListener(v -> setSelectedPosition(position));
    }

    public void setSelectedPosition(int position) {
        // Clicking the row that is already selected returns here, so no redraw and no listener
        // call follow.
        if (selectedPosition == position) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public final String extractBracketText(String languageName) {
        // Only the first "(" and the first ")" count. An empty "()" or a missing or reversed pair
        // returns the whole name.
        int openBracket = languageName.indexOf("(");
        int closeBracket = languageName.indexOf(")");
        if (openBracket != -1 && closeBracket != -1 && openBracket <= closeBracket) {
            String bracketText = languageName.substring(openBracket + 1, closeBracket);
            return TextUtils.isEmpty(bracketText) ? languageName : bracketText;
        } else {
            return languageName;
        }
    }


    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String code, String language);
    }

}
