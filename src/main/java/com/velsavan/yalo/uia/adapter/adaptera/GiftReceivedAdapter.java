/*
 * Binds received gifts into item_gift_received rows. Each row shows the count as "x N" and loads
 * the gift icon straight through Glide, with a default gift drawable as the placeholder.
 */
package com.velsavan.yalo.uia.adapter.adaptera;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.HomePageGiftResponse;

import com.bumptech.glide.Glide;

public class GiftReceivedAdapter extends BaseQuickAdapter<HomePageGiftResponse.HomePageGiftBean, BaseViewHolder> {

    public GiftReceivedAdapter() {
        super(R.layout.item_gift_received);
    }

    @Override
    public void convert(BaseViewHolder helper, HomePageGiftResponse.HomePageGiftBean item) {
        // A number of 3 shows "x 3".
        helper.setText(R.id.tv_count, "x " + item.number);
        Glide.with(mContext)
                .load(item.gicon)
                .placeholder(R.drawable.chat_gift_default)
                .into((ImageView) helper.getView(R.id.iv_received_gift));
    }
}
