/*
 * Binds private video thumbnails, blurring them unless the video is paid or in status 2. It also
 * overlays upload progress and shows a review marker for status 1.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserVideoResponse;

import app.image.ImageLoader2;
import app.image.ImageRequest;

public class PrivateVideoAdapter extends BaseQuickAdapter<UserVideoResponse, BaseViewHolder> {
    public PrivateVideoAdapter() {
        super(R.layout.item_private_video);
    }

    @Override
    public void convert(BaseViewHolder helper, UserVideoResponse item) {
        ImageRequest request;
        // Unpaid videos that are not in status 2 get a blurred preview
        if (!item.paid && item.status != 2) {
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setImageView((ImageView) helper.getView(R.id.image_view));
            builder.setUrl(item.image);
            builder.blur();
            request = builder.build();
        } else {
            ImageRequest.Builder builder = new ImageRequest.Builder();
            builder.setImageView((ImageView) helper.getView(R.id.image_view));
            builder.setUrl(item.image);
            request = builder.build();
        }
        ImageLoader2.getInstance().load(mContext, request);

        // Visibility is set on every bind, so a recycled row hides the bar once its item is no
        // longer uploading.
        helper.setVisible(R.id.uploading, item.isUploading);
        // Checking bytesTotal avoids dividing by zero, and 100L makes the product a long so large
        // byte counts can't overflow an int. For example, 512 of 2048 bytes gives 51200 / 2048 =
        // 25.
        if (item.isUploading && item.bytesTotal > 0) {
            helper.setProgress(R.id.uploading, (int) (item.bytesCurrent * 100L / item.bytesTotal));
        }
        helper.setVisible(R.id.cac_video_review, item.status == 1);
    }
}
