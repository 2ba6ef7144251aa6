/*
 * Binds the homepage album strip. Each item loads its image with center crop, and the third item
 * can show a label with how many images exist beyond the first three.
 */
package com.velsavan.yalo.uia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.common2.ViewUtils;

public class HomepageAlbumAdapter extends BaseQuickAdapter<BannerListBean, BaseViewHolder> {
    public int count;
    /**
     * size is stored as count and is compared only with 3 in convert; it is not checked against
     * the bound list.
     */
    public HomepageAlbumAdapter(int size) {
        super(R.layout.mo_item_homepage_album);
        count=size;
    }

    @Override
    public void convert(BaseViewHolder helper, BannerListBean item) {
         //Load image
        ImageRequest.ImageRequestBuilder headIcon = new ImageRequest.ImageRequestBuilder();
        headIcon.placeholder(R.drawable.mo_gray_album_default);
        // The same gray album drawable covers both the loading and the failed state.
        headIcon.error(R.drawable.mo_gray_album_default);
        headIcon.url(item.image);
        headIcon.centerCrop();
        headIcon.into((ImageView) helper.getView(R.id.ivImage));
        ImageLoader2.getInstance().load(mContext, headIcon.build());
        
        // Only the item at position 2, the third, shows the label, and only when count is above 3.
        // For example, count 8 formats mo_format_album_more with "5". Every other row hides the
        // label so reused views do not keep it.
        if(helper.getAdapterPosition()==2 && count>3){
            ViewUtils.setVisibility(helper.getView(R.id.moreTv), View.VISIBLE);
            ViewUtils.setText((TextView) helper.getView(R.id.moreTv), mContext.getString(R.string.mo_format_album_more, String.valueOf(count - 3)));
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.moreTv), View.GONE);
        }
    }
}
