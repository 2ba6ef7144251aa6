/*
 * Binds each follower entry into an item_follower row: avatar, name with a premium badge, gender
 * icon, age, a follow-state button and a country label. BaseQuickAdapter calls convert for every
 * row it binds. Each branch below sets every view it touches in both cases, so a recycled row
 * keeps nothing from the previous user. Taps on the button background are only registered here,
 * and the adapter's item-child click listener handles them.
 */
package com.velsavan.yalo.uia.adapter.adaptera;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;

import app.login.UserManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.misc.ui.TextDrawables;
import app.ui.common2.ViewUtils;

public class FollowerAdapter extends BaseQuickAdapter<UserListResponse.SingleChatBean, BaseViewHolder> {

    public FollowerAdapter() {
        super(R.layout.item_follower);
    }

    @Override
    public void convert(BaseViewHolder helper, UserListResponse.SingleChatBean item) {

        ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder requestBuilder;
        requestBuilder = new ImageRequest.ImageRequestBuilder();
        requestBuilder.clear();
        // The placeholder shown while the avatar loads is chosen from the user's aid and gender.
        int id = UserManager.iconIdFor(item.aid, item.gender);
        requestBuilder.setPlaceholder(id);
        requestBuilder.setTimeout(1000);
        requestBuilder.setUrl(item.head);
        requestBuilder.into((ImageView) helper.getView(R.id.iv_avatar));
        ImageRequest imageRequest = requestBuilder.build();
        imageLoader2.load(mContext, imageRequest);
        helper.setText(R.id.tv_name, item.name);
        if (item.isPremium) {
            // Both branches call setStartDrawables, so each bind sets the name's start drawable
            // whatever the row showed before.
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.tv_name), R.drawable.context_list_top3);
        } else {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.tv_name), -1);
        }
        // Registers tv_action_bg as a child-click target, so a tap on it goes to the adapter's
        // OnItemChildClickListener with this row's position.
        helper.addOnClickListener(R.id.tv_action_bg);

        // Only gender 1 gets the male icon; every other value, including an unset one, gets the
        // female icon.
        helper.setImageResource(R.id.iv_sex, item.gender == 1 ? R.drawable.context_list_male : R.drawable.context_list_female);
        helper.setText(R.id.tv_age, item.age);


        // Only exactly 1 gets the grey followed style; any other value gets the orange follow-add
        // style.
        if (item.eoFollowed == 1) {
            helper.setBackgroundRes(R.id.tv_action_bg, R.drawable.grey_rounded_button);
            ViewUtils.setText((TextView) helper.getView(R.id.tv_action), mContext.getString(R.string.cc_933));
            TextDrawables.setStartDrawableWithPadding((TextView) helper.getView(R.id.tv_action), R.drawable.home_list_heart, 8);
        } else {
            helper.setBackgroundRes(R.id.tv_action_bg, R.drawable.orange_rounded_button);
            ViewUtils.setText((TextView) helper.getView(R.id.tv_action), mContext.getString(R.string.cc_1260));
            TextDrawables.setStartDrawableWithPadding((TextView) helper.getView(R.id.tv_action), R.drawable.follow_add_icon, 8);
        }

        String country = item.country;
        if (country != null && !country.equals("")) {
            // With several underscores only the second segment is shown, so "a_b_c" shows "b". A
            // value such as "ab_" splits into one piece and hides the label.
            if (country.contains("_")) {
                // show only the part after the underscore
                ViewUtils.setVisibility(helper.getView(R.id.iv_country), View.VISIBLE);
                String[] s = country.split("_");
                if (s.length > 1)
                    helper.setText(R.id.iv_country, s[1]);
                else
                    ViewUtils.setVisibility(helper.getView(R.id.iv_country), View.GONE);
            } else {
                ViewUtils.setVisibility(helper.getView(R.id.iv_country), View.VISIBLE);
                helper.setText(R.id.iv_country, country);
            }
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.iv_country), View.GONE);
        }


    }
}
