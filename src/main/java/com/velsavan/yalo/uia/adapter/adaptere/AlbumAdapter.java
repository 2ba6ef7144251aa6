/*
 * Binds each BannerListBean to one row of the mo_item_homepage_album layout. It builds an image
 * request from the item's image URL and the row's ImageView, then hands it to ImageLoader2.
 */
package com.velsavan.yalo.uia.adapter.adaptere;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;

import app.image.ImageLoader2;
import app.image.ImageRequest;

/**
 * One cell per album photo, showing the banner image cropped to the cell.
 */
public class AlbumAdapter extends BaseQuickAdapter<BannerListBean, BaseViewHolder> {

    public AlbumAdapter() {
        // BaseQuickAdapter inflates this layout id for every item, so each row has the ivImage
        // view that convert looks up.
        super(R.layout.mo_item_homepage_album);
    }

    @Override
    public void convert(BaseViewHolder helper, BannerListBean item) {
        // A new builder is made on each bind, so a recycled row gets a request for the item it now
        // shows.
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        // A failed load keeps the grey placeholder.
        builder.placeholder(R.drawable.mo_gray_album_default);
        builder.error(R.drawable.mo_gray_album_default);
        builder.url(item.image);
        builder.centerCrop();
        builder.into((ImageView) helper.getView(R.id.ivImage));
        ImageLoader2.getInstance().load(mContext, builder.build());
    }
}
