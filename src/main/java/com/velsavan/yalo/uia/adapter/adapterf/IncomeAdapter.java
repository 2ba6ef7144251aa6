package com.velsavan.yalo.uia.adapter.adapterf;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beand.HostIncomeResponse;

/**
 * One income row of a day or a week: the income title and the gold it brought.
 */
public class IncomeAdapter extends BaseQuickAdapter<HostIncomeResponse.IncomeItem, BaseViewHolder> {

    public IncomeAdapter() {
        super(R.layout.item_host_income);
    }

    @Override
    public void convert(BaseViewHolder helper, HostIncomeResponse.IncomeItem item) {
        helper.setText(R.id.income_item_title, item.title);
        // The concatenation keeps the int out of the resource-id setText overload.
        helper.setText(R.id.income_item_gold, "" + item.gold);
    }
}
