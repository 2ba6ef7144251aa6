/*
 * Binds each PremiumWealData row by setting its icon and description from resource IDs stored on
 * the item.
 */
package com.velsavan.yalo.uia.adapter.adapterb;

import androidx.annotation.Nullable;

import com.velsavan.yalo.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.model.PremiumWealData;

import java.util.List;

public class PremiumWealAdapter extends BaseQuickAdapter<PremiumWealData, BaseViewHolder> {

    public PremiumWealAdapter(@Nullable List<PremiumWealData> data) {
        super(R.layout.premium_weal_adapter, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PremiumWealData item) {
        helper.setImageResource(R.id.icon, item.iconResId);
        // The int overload of setText treats descResId as a string resource ID.
        helper.setText(R.id.pay_info_adapter_view, item.descResId);
    }
}
