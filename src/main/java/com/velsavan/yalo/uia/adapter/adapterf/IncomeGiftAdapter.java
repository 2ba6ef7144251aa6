/*
 * Binds each GiftSystemBean to one item_host_income_gift row. The name and count texts are set
 * directly, and Glide loads the gicon URL into the row's icon view.
 */
package com.velsavan.yalo.uia.adapter.adapterf;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.GiftSystemBean;

/**
 * One big gift of the host's income: its icon, name and count.
 */
public class IncomeGiftAdapter extends BaseQuickAdapter<GiftSystemBean, BaseViewHolder> {

    public IncomeGiftAdapter() {
        super(R.layout.item_host_income_gift);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftSystemBean item) {
        helper.setText(R.id.income_gift_name, item.giftShowName);
        // Shows e.g. "x 3".
        helper.setText(R.id.income_gift_count, "x " + item.number);
        // Glide shows chat_gift_default until gicon loads. Loading into the same view again on a
        // rebind replaces the earlier request for that view.
        Glide.with(mContext)
                .load(item.gicon)
                .placeholder(R.drawable.chat_gift_default)
                .into((ImageView) helper.getView(R.id.income_gift_icon));
    }
}
