package com.velsavan.yalo.uia.adapter.adapterb;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.model.UserListResponse;

import java.util.List;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.misc.ui.TextDrawables;

/**
 * Binds the same avatar, name, premium, status and badge fields as HotUserListAdapter, without
 * video, vip or level handling.
 */
public class UserListAdapter extends BaseQuickAdapter<UserListResponse.SingleChatBean, BaseViewHolder> {

    public UserListAdapter() {
        super(2131493028);
    }

    public UserListAdapter(List<UserListResponse.SingleChatBean> data) {
        super(2131493028, data);
    }


    @Override
    public void convert(BaseViewHolder helper, final UserListResponse.SingleChatBean item) {
        helper.itemView.setVisibility(View.VISIBLE);

        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setPlaceholder(2131232467);
        builder.setSize(1000);
        builder.setUrl(item.head);
        builder.setCenterCrop();
        builder.into((ImageView) helper.getView(2131296804));
        loader.load(mContext, builder.build());


        helper.setText(2131297471, item.name);

        if (item.isPremium) {
            TextDrawables.setStartDrawables((TextView) helper.getView(2131297471), 2131232304);  //user premium icon

        } else {
            TextDrawables.setStartDrawables((TextView) helper.getView(2131297471), -1);    //hide user premium icon
        }

        // Status values other than 0, 1 and 2 clear the text and pass 0 as the icon.
        int status = item.status;

        int iconResId = 0;
        switch (status) {
            case 0:
                helper.setText(2131297415, mContext.getString(2131755249));
                iconResId = 2131232657;
                break;
            case 1:
                helper.setText(2131297415, mContext.getString(2131755080));
                iconResId = 2131232576;
                break;
            case 2:
                helper.setText(2131297415, mContext.getString(2131755118));
                iconResId = 2131232600;
                break;
            default:
                helper.setText(2131297415, "");
                break;
        }

        // A virtual_online value of 1 shows the status-1 text and icon even when the real status
        // differs.
        if (item.status != 1 && item.virtual_online == 1) {
            helper.setText(2131297415, mContext.getString(2131755080));
            iconResId = 2131232576;
        }
        helper.setImageResource(2131296805, iconResId);

        helper.setGone(2131297345, item.is_top); // 置顶图标
        helper.setGone(2131296832, item.is_new); // 新人图标
        // Shown only when m_left is above 0 and gender is 1.
        helper.setGone(2131296369, item.m_left > 0 && item.gender == 1);


    }
}
