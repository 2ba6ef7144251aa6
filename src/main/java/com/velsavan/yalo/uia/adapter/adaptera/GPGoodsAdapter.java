/*
 * Binds store goods into item_gp_goods rows showing a gold amount, any bonus gold, an image and a
 * price. When there is a bonus, the amount and the summed bonus are formatted into an HTML string
 * resource. An empty image URL shows a local drawable and starts no network load.
 */
package com.velsavan.yalo.uia.adapter.adaptera;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

import app.image.ImageLoader2;
import app.image.ImageRequest;

public class GPGoodsAdapter extends BaseQuickAdapter<DiamondGPStoreListBean, BaseViewHolder> {

    public GPGoodsAdapter() {
        super(R.layout.item_gp_goods);
    }

    @Override
    public void convert(BaseViewHolder helper, DiamondGPStoreListBean item) {
        // The bare amount is shown only when both bonuses are zero. Otherwise they are summed:
        // gold 100, reward_gold 10 and bind_reward 5 pass "100" and "15" to the format.
        if (item.reward_gold == 0 && item.bind_reward == 0) {
            helper.setText(R.id.tv, String.valueOf(item.gold));
        } else {
            CharSequence charSequence = Html.fromHtml(mContext.getString(R.string.get_gold_plus1, String.valueOf(item.gold), String.valueOf(item.reward_gold + item.bind_reward)));
            helper.setText(R.id.tv, charSequence);
        }

        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(item.image)) {
            helper.setImageResource(R.id.iv, R.drawable.yalo_square);
        } else {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            ImageRequest.ImageRequestBuilder request = new ImageRequest.ImageRequestBuilder();
            request.setUrl(item.image);
            request.into((ImageView) helper.getView(R.id.iv));
            request.setCenterCrop();
            request.setPlaceholder(R.drawable.yalo_square);
            request.setScaleType(3);
            ImageRequest imageRequest = request.build();
            imageLoader2.load(mContext, imageRequest);
        }

        helper.setText(R.id.tv_price, item.gpPrice);
    }


}
