/*
 * Binds official notice rows: an optional picture loaded through the shared image loader, plus
 * time, title and body text.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanf.Officialbean;

import app.image.ImageLoader2;
import app.image.ImageRequest;

public class OfficialAdapter extends BaseQuickAdapter<Officialbean, BaseViewHolder> {


    public OfficialAdapter() {
        super(R.layout.item_official);
    }

    @Override
    public void convert(BaseViewHolder holder, Officialbean item) {
        // The flag is true only when the item has a non-empty picture URL. The load below still
        // runs when the URL is empty.
        holder.setGone(R.id.iv_pic,!TextUtils.isEmpty(item.picture));
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setImageView((ImageView) holder.getView(R.id.iv_pic));
        builder.setUrl(item.picture);
        builder.setTransformType(3);
        imageLoader.load(mContext, builder.build());
        holder.setText(R.id.tv_time, item.mtime);
        holder.setText(R.id.title, item.title);
        holder.setText(R.id.body, item.body);
    }

}
