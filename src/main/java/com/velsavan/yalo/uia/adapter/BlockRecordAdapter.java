/*
 * Binds each blocked-user row to the user's name and a circle-cropped avatar loaded from the
 * user's head URL.
 */
package com.velsavan.yalo.uia.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BlockListResponse;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;

public class BlockRecordAdapter extends BaseQuickAdapter<BlockListResponse.BlockUserResponse, BaseViewHolder> {

    public BlockRecordAdapter() {
        super(R.layout.mo_block_record_list_item);
    }

    @Override
    public void convert(BaseViewHolder helper, BlockListResponse.BlockUserResponse item) {
        helper.setText(R.id.tvUserName, item.name);

        //Load image
        ImageRequest.ImageRequestBuilder imageDress = new ImageRequest.ImageRequestBuilder();
        imageDress.url(item.head);
        // The placeholder is chosen by UserManager.iconIdFor from the user's uid and gender,
        // rather than one fixed drawable.
        imageDress.placeholder(UserManager.iconIdFor(item.uid, item.gender));
        imageDress.circleCrop();
        imageDress.into((ImageView) helper.getView(R.id.headerIv));
        // into() only names the target view; nothing loads until the built request is passed to
        // ImageLoader2 with the adapter's mContext.
        ImageLoader2.getInstance().load(mContext, imageDress.build());
    }

}
