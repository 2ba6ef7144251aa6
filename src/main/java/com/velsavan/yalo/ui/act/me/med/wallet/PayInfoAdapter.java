/*
 * Binds PayInfo items to list rows that show a name, a bound-account line shown only for some
 * url_type values, and an icon loaded from a URL or taken from a built-in drawable.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.PayInfo;

import java.util.List;

import app.image.ImageLoader2;
import app.image.ImageRequest;

public class PayInfoAdapter extends BaseQuickAdapter<PayInfo, BaseViewHolder> {
    public PayInfoAdapter(List<PayInfo> list) {
        super(R.layout.pay_info_adapter, list);
    }

    @Override
    public void convert(BaseViewHolder helper, PayInfo info) {
        helper.setText(R.id.set_text_2, info.name);
        // Types 0 and 1 hide the bound text. Other types show it.
        if (info.url_type == 0 || info.url_type == 1) {
            helper.getView(R.id.pay_info_adapter_view).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.pay_info_adapter_view).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.bound)) {
                // bound must hold a '+' followed by non-empty text. For example, "A+B" gives "A"
                // and "B" for the HTML template, while "A" or "A+" gives one element and strs[1]
                // throws; any parts after the second are ignored.
                String[] strs = info.bound.split("\\+");
                helper.setText(R.id.pay_info_adapter_view, Html.fromHtml(this.mContext.getString(R.string.pay_info_adapter_from_html, new Object[]{String.valueOf(strs[0]), String.valueOf(strs[1])})));
            }
        }
        helper.setText(R.id.set_text_2, info.name);
        // With no pic URL, url_type 2 gets one drawable and every other type gets the other; the
        // return skips the image loader.
        if (TextUtils.isEmpty(info.pic)) {
            int iconRes;
            if (info.url_type == 2) {
                iconRes = R.drawable.pay_info_adapter_icon_res;
            } else {
                iconRes = R.drawable.pay_info_adapter_icon_res_2;
            }
            helper.setImageResource(R.id.image, iconRes);
            return;
        }
        // Otherwise the icon is loaded from pic into the row's image view.
        ImageLoader2.getInstance().load(this.mContext, new ImageRequest.Builder().setUrl(info.pic).setTarget((ImageView) helper.getView(R.id.image)).build());
    }
}
