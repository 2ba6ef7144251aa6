/*
 * Binds recommended users into a grid that uses two row layouts and keeps one selected position.
 * Each bind sets the name, a circular avatar, the premium badge, the status and the marker views.
 * Tapping a row calls setSelectedPosition, which stores the position and rebinds every row so the
 * checked marker moves to it. -1 means nothing is selected.
 */
package com.velsavan.yalo.uia.adapter.adaptera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;

import java.util.List;

import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.misc.ui.TextDrawables;

public class GridRecommendAdapter extends BaseMultiItemQuickAdapter<UserListResponse.SingleChatBean, BaseViewHolder> {

    /**
     * Public field; assigning it directly skips the analytics event and the redraw that
     * setSelectedPosition performs.
     */
    public int selectedPosition = -1;

    public GridRecommendAdapter(List<UserListResponse.SingleChatBean> data) {
        super(data);

        // The item type each bean reports, 0 or 1, picks the layout. convert uses the same ids for
        // both, so both layouts are expected to contain them.
        addItemType(0, R.layout.item_grid_recommend);
        addItemType(1, R.layout.item_grid_recommend1);
    }

    @Override
    public void convert(BaseViewHolder helper, UserListResponse.SingleChatBean item) {

        // Set on every bind, so a row view is visible however it was left.
        helper.itemView.setVisibility(View.VISIBLE);
        helper.setText(R.id.tv_user_name, item.name);
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder requestBuilder;
        requestBuilder = new ImageRequest.ImageRequestBuilder();
        requestBuilder.setPlaceholder(R.drawable.women_default);
        requestBuilder.setErrorImage(R.drawable.women_default);
        requestBuilder.setTimeout(1000);
        requestBuilder.setUrl(item.head);
        requestBuilder.setCircleCrop();
        requestBuilder.into((ImageView) helper.getView(R.id.iv_square));
        ImageRequest imageRequest = requestBuilder.build();
        imageLoader2.load(mContext, imageRequest);
        if (item.isPremium) {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.tv_user_name), R.drawable.context_list_top3);
        } else {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.tv_user_name), -1);
        }

        // A status other than 0, 1 or 2 leaves drawable at 0, and 0 is what reaches iv_status.
        // tv_status is cleared in that case.
        int drawable = 0;
        int status = item.status;
        switch (status) {
            case 0:
                drawable = R.drawable.match_follow_online;
                helper.setText(R.id.tv_status, mContext.getString(R.string.cc_200));
                break;
            case 1:
                drawable = R.drawable.match_follow_multi;
                helper.setText(R.id.tv_status, mContext.getString(R.string.cc_160));
                break;
            case 2:
                drawable = R.drawable.match_follow_live;
                helper.setText(R.id.tv_status, mContext.getString(R.string.cc_69));
                break;
            default:
                helper.setText(R.id.tv_status, "");
                break;
        }
        helper.setImageResource(R.id.iv_status, drawable);

        // setGone shows the view when the flag is true and hides it with GONE otherwise.
        helper.setGone(R.id.top, item.is_top);
        helper.setGone(R.id.iv_new, item.is_new);
        // The free marker needs both a positive m_left and gender 1, so m_left 2 with gender 0
        // hides it.
        helper.setGone(R.id.iv_free, ((item.m_left > 0) && item.gender == 1));



        // The position read here is captured by the click listener below. notifyDataSetChanged
        // after each selection rebinds rows, which refreshes it.
        int adapterPosition = helper.getAdapterPosition();
        if (adapterPosition == selectedPosition) {
            helper.setVisible(androidx.appcompat.R.id.checked, true);
        } else {
            helper.setVisible(androidx.appcompat.R.id.checked, false);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedPosition(adapterPosition);
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        // Tapping the already-selected row returns here with no event and no redraw, so a tap
        // never clears the selection.
        if (this.selectedPosition == selectedPosition) return;
        AnalyticsManager.getInstance().onEvent("match_host_recommend_dialog_item_click");
        this.selectedPosition = selectedPosition;
        // A full notify rebinds every row, which hides the old row's checked marker and shows the
        // new one's.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
