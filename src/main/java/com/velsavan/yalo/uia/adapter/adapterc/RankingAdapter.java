/*
 * Binds leaderboard rows: rank text, name, an amount with an icon picked by the adapter's rank
 * type, a circular avatar, premium and VIP badges, online status and a top-setting marker. Later
 * steps can override earlier ones, as when the VIP check replaces the premium badge image. Some
 * badges and the marker depend on the logged-in user from UserManager, so the same row looks
 * different to different viewers.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.RankResponse;

import java.util.List;
import java.util.Locale;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.misc.ui.TextDrawables;
import app.ui.common2.ViewUtils;

public class RankingAdapter extends BaseQuickAdapter<RankResponse.RankBean, BaseViewHolder> {

    /**
     * This is fixed for the adapter, so every row gets the same amount icon. Values other than 1,
     * 2 and 3 leave that icon as it was.
     */
    public final int rankType;

    public RankingAdapter(List<RankResponse.RankBean> rank, int rankType) {
        super(R.layout.item_ranking_list, rank);
        this.rankType = rankType;
    }

    @Override
    public void convert(BaseViewHolder helper, RankResponse.RankBean item) {
        // Locale.US keeps the rank number in Western digits whatever the device locale is.
        helper.setText(R.id.tv_rank, String.format(Locale.US, mContext.getString(R.string.rank), item.index));
        helper.setText(R.id.tv_name, item.username);
        helper.setText(R.id.tv_my_price, String.valueOf(item.gold));
        int drawableRight;
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrl(item.head);
        builder.setImageView((ImageView) helper.getView(R.id.iv_icon));
        // The placeholder, shown while the avatar loads, is picked from the row user's id and
        // gender.
        builder.setPlaceholder(UserManager.iconIdFor(item.aid,item.gender));
        builder.circle();
        imageLoader.load(mContext, builder.build());
        if (rankType == 2) {
            drawableRight = R.drawable.icon_ranking_gold;
            TextDrawables.setStartDrawableWithPadding((TextView)helper.getView(R.id.tv_my_price),
                    drawableRight,4);
        } else if (rankType == 1) {
            drawableRight = R.drawable.icon_ranking_diamond;
            TextDrawables.setStartDrawableWithPadding((TextView)helper.getView(R.id.tv_my_price),
                    drawableRight,4);
        } else if (rankType == 3) {
            drawableRight = R.drawable.icon_profit;
            TextDrawables.setStartDrawableWithPadding((TextView)helper.getView(R.id.tv_my_price),
                    drawableRight,4);
        }
        // The badge view is shown for either flag, and its image is set below.
        helper.setVisible(R.id.iv_rank_vip, item.isPremium || item.isVip);
        if (item.isPremium){
            TextDrawables.setStartDrawableWithPadding(
                    (TextView) helper.getView(R.id.tv_name), R.drawable.icon_ultimate, 4);
            ViewUtils.setImageResource((ImageView) helper.getView(R.id.iv_rank_vip), R.drawable.ultimate_card);
        }else {
            // Non-premium rows clear the name icon and the badge image, which resets recycled rows
            // that last showed a premium user.
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.tv_name), -1);
            ViewUtils.setImageResource((ImageView) helper.getView(R.id.iv_rank_vip), 0);
        }
        // VIP badges appear only to female viewers or on the viewer's own row, and levels other
        // than 1 or 2 add nothing. When a VIP badge applies, it replaces the images set just
        // above.
        if (UserManager.getInstance().isFemale() || TextUtils.equals(UserManager.getInstance().getUid(), item.aid)) {
            if (item.isVip && item.vipLevel == 1) {
                ViewUtils.setImageResource((ImageView) helper.getView(R.id.iv_rank_vip), R.drawable.vip_card_diamond);
                TextDrawables.setStartDrawableWithPadding((TextView) helper.getView(R.id.tv_name), R.drawable.icon_vip_diamond, 4);
            } else if (item.isVip && item.vipLevel == 2) {
                ViewUtils.setImageResource((ImageView) helper.getView(R.id.iv_rank_vip), R.drawable.vip_card_black);
                TextDrawables.setStartDrawableWithPadding((TextView) helper.getView(R.id.tv_name), R.drawable.icon_vip_black, 4);
            }
        }



        // drawableRight is reused here for the status icon. Status 0 is offline, 1 online and 2
        // live. An unknown status clears the icon and the status text.
        switch (item.status) {
            case 1:
                drawableRight = R.drawable.icon_ranking_online;
                helper.setText(R.id.tv_online_status, mContext.getString(R.string.online));
                break;
            case 2:
                drawableRight = R.drawable.icon_live;
                helper.setText(R.id.tv_online_status, mContext.getString(R.string.live_streaming));
                break;
            case 0:
                drawableRight = R.drawable.icon_ranking_offline;
                helper.setText(R.id.tv_online_status, mContext.getString(R.string.offline));
                break;
            default:
                drawableRight = 0;
                helper.setText(R.id.tv_online_status, "");
                break;
        }
        TextDrawables.setStartDrawableWithPadding((TextView) helper.getView(R.id.tv_online_status),
                drawableRight, 4);

        // The marker shows only when the viewer is female, the row's gender is not 2 and its
        // propertyType is 1. Otherwise it is hidden, which resets recycled rows.
        if (UserManager.getInstance().isFemale() && item.gender!=2 && item.propertyType == 1) {
            ViewUtils.setVisibility(helper.getView(R.id.iv_top_setting), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.iv_top_setting), View.GONE);
        }

    }

}
