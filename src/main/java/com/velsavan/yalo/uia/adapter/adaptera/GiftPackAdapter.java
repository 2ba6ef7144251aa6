/*
 * Binds gift-pack entries into item_gift_pack rows showing the gift name, the icon, a description
 * built from the count, and a count badge. The badge background depends on whether the device is
 * in Arabic. The icon loads through ImageLoader2 with the App instance as context rather than the
 * adapter's mContext.
 */
package com.velsavan.yalo.uia.adapter.adaptera;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.GiftSystemBean;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.util.DeviceInfo;

public class GiftPackAdapter extends BaseQuickAdapter<GiftSystemBean, BaseViewHolder> {

    public GiftPackAdapter() {
        super(R.layout.item_gift_pack);
    }

    @Override
    public void convert(BaseViewHolder helper, GiftSystemBean item) {
        // setVisible hides the badge with INVISIBLE rather than GONE for counts of zero or less,
        // so it still takes its space. Its text is set either way.
        helper.setVisible(R.id.tv_top, item.number > 0);
        if (DeviceInfo.isArabic()) {
            helper.setBackgroundRes(R.id.tv_top, R.drawable.session_list_contacts);
        } else {
            helper.setBackgroundRes(R.id.tv_top, R.drawable.session_list_contacts2);
        }
        // Concatenating with "" hands setText a String, so the CharSequence overload is used.
        helper.setText(R.id.tv_top, "" + item.number);
        helper.setText(R.id.tv_gift_name, item.giftShowName);
        helper.setText(R.id.tv_des, mContext.getString(R.string.cc_1083, "" + item.number));
        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
        requestBuilder.setUrl(item.gicon);
        requestBuilder.setPlaceholder(R.drawable.gift_default);
        requestBuilder.into((ImageView) helper.getView(R.id.iv_gift));
        requestBuilder.setScaleType(3);
        ImageRequest request = requestBuilder.build();
        imageLoader2.load(App.getInstance(), request);
    }
}
