/*
 * Binds plain user list rows with an avatar, a name, a premium icon, online status text and icon,
 * and top, new and gender-dependent badges. convert sets each of these views on every bind, so
 * none keeps a value from a recycled row's previous item. The status text and icon are chosen by
 * status and then overridden when virtual_online is 1.
 */
package com.velsavan.yalo.uia.adapter.adapterb;

import com.velsavan.yalo.R;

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

public class UserListAdapter extends BaseQuickAdapter<UserListResponse.SingleChatBean, BaseViewHolder> {

    /**
     * Without a list, the base adapter has no rows until data is set.
     */
    public UserListAdapter() {
        super(R.layout.user_list_adapter);
    }

    public UserListAdapter(List<UserListResponse.SingleChatBean> data) {
        super(R.layout.user_list_adapter, data);
    }


    @Override
    public void convert(BaseViewHolder helper, final UserListResponse.SingleChatBean item) {
        // Recycled rows are made visible again before binding.
        helper.itemView.setVisibility(View.VISIBLE);

        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setPlaceholder(R.drawable.user_list_adapter_set_placeholder);
        builder.setSize(1000);
        builder.setUrl(item.head);
        builder.setCenterCrop();
        builder.into((ImageView) helper.getView(R.id.into_2));
        // The avatar comes from item.head, center-cropped, with a placeholder shown until it
        // loads.
        loader.load(mContext, builder.build());


        helper.setText(R.id.set_text_5, item.name);

        if (item.isPremium) {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.set_text_5), R.drawable.user_list_adapter_set_start_drawable);  //user premium icon

        } else {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.set_text_5), -1);    //hide user premium icon
        }

        // Status values other than 0, 1 and 2 clear the text and pass 0 as the icon.
        int status = item.status;

        int iconResId = 0;
        switch (status) {
            case 0:
                helper.setText(R.id.set_text_4, mContext.getString(R.string.yalo_home_page_set_text_5));
                iconResId = R.drawable.user_list_adapter_icon_res_id_3;
                break;
            case 1:
                helper.setText(R.id.set_text_4, mContext.getString(R.string.yalo_home_page_set_text_2));
                iconResId = R.drawable.user_list_adapter_icon_res_id;
                break;
            case 2:
                helper.setText(R.id.set_text_4, mContext.getString(R.string.yalo_home_page_set_text_3));
                iconResId = R.drawable.user_list_adapter_icon_res_id_2;
                break;
            default:
                helper.setText(R.id.set_text_4, "");
                break;
        }

        // Virtual online wins over status; for example, status 2 with virtual_online 1 shows the
        // status 1 text and icon.
        if (item.status != 1 && item.virtual_online == 1) {
            helper.setText(R.id.set_text_4, mContext.getString(R.string.yalo_home_page_set_text_2));
            iconResId = R.drawable.user_list_adapter_icon_res_id;
        }
        // Set after the override so the icon matches the final status text.
        helper.setImageResource(R.id.set_image_resource_2, iconResId);

        helper.setGone(R.id.top_badge, item.is_top); // 置顶图标
        helper.setGone(R.id.new_badge, item.is_new); // 新人图标
        // Shows this view only when m_left is positive and gender is 1, and makes it GONE
        // otherwise; for example, m_left 0 hides it whatever the gender.
        helper.setGone(R.id.set_gone, item.m_left > 0 && item.gender == 1);


    }
}
