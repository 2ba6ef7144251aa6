/*
 * Binds money detail rows: title, description, an amount styled by action type, a formatted time
 * and an optional tappable link in the description. The amount text comes from a format string
 * resource rendered as HTML, green for action 1 and red for action 2. When the item has an aid,
 * the description view gets a default text value from rid and a click callback; otherwise both are
 * cleared.
 */
package com.velsavan.yalo.uia.adapter.adapterb;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;

import com.velsavan.yalo.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.model.beanc.MoneyDetailResponse;
import com.velsavan.yalo.widgets.viewe.AutoLinkStyleTextView;

import java.util.List;

import app.misc.ui.TimeUtils;

public class MoneyDetailAdapter extends BaseQuickAdapter<MoneyDetailResponse.MoneyDetailBean, BaseViewHolder> {

    public MoneyDetailAdapter(List<MoneyDetailResponse.MoneyDetailBean> list) {
        super(R.layout.money_detail_adapter, list);
    }

    @Override
    public void convert(final BaseViewHolder holder, MoneyDetailResponse.MoneyDetailBean item) {

        holder.setText(R.id.title, item.title);


        holder.setText(R.id.pay_info_adapter_view, item.desc);


        int action = item.action;   //动态变化，动作类型(1收入，2支出)

        // Actions other than 1 and 2 leave the text and color of set_text untouched.
        if (action == 1) {
            // The change value fills the format string resource, and Html.fromHtml renders the
            // result.
            holder.setText(R.id.set_text, Html.fromHtml(mContext.getString(R.string.money_detail_adapter_from_html_2, "" + item.change)));
            holder.setTextColor(R.id.set_text, Color.parseColor("#31CC6F"));

        } else if (action == 2) {
            holder.setText(R.id.set_text, Html.fromHtml(mContext.getString(R.string.money_detail_adapter_from_html, String.valueOf(item.change))));
            holder.setTextColor(R.id.set_text, Color.parseColor("#FE283F"));
        }


        // ctime is shown through TimeUtils.formatTime.
        holder.setText(R.id.time, TimeUtils.formatTime(item.ctime));

        AutoLinkStyleTextView autoLinkStyleTextView = ((AutoLinkStyleTextView) holder.getView(R.id.pay_info_adapter_view));
        if (!TextUtils.isEmpty(item.aid)) {
            autoLinkStyleTextView.setDefaultTextValue(String.valueOf(item.rid));
            autoLinkStyleTextView.setOnClickCallBack(new AutoLinkStyleTextView.OnClickCallBack() {
                @Override
                public void onClick() {
                    // forwards the link tap to the adapter's item child click listener
                    if (getOnItemChildClickListener() != null) {
                        // Subtracts the header count so the listener gets a data index; for
                        // example, adapter position 3 with one header gives index 2.
                        getOnItemChildClickListener().onItemChildClick(MoneyDetailAdapter.this,
                                holder.getView(R.id.pay_info_adapter_view), holder.getAdapterPosition() - getHeaderLayoutCount());
                    }
                }
            });
        } else {
            // Clearing both stops a row without an aid from keeping the previous row's value and
            // callback.
            autoLinkStyleTextView.setDefaultTextValue(null);
            autoLinkStyleTextView.setOnClickCallBack(null);
        }

    }
}
