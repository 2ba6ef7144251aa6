package com.velsavan.yalo.uia.adapter.adapterc;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanc.MessageListBean;

import q.rorbin.badgeview.QBadgeView;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.misc.ui.TextDrawables;
import app.misc.ui.TimeUtils;
import app.ui.common2.ViewUtils;
import app.ui.util.BadgeUtils;
import app.ui.util.DeviceInfo;

/**
 * Chat list rows: avatar, unread badge, name with VIP marks, time, and a preview of the last
 * message.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageListBean, BaseViewHolder> {


    public MessageAdapter() {
        super(R.layout.item_chat_list);
    }

    @Override
    public void convert(BaseViewHolder holder, MessageListBean item) {
        // The badge view is cached in the tag of cac_head, so a recycled holder reuses its badge
        // instead of creating one on every bind.
        QBadgeView badgeView = holder.getView(R.id.cac_head).getTag() == null ? null : (QBadgeView) holder.getView(R.id.cac_head).getTag();
        // Math.abs accepts is_ios values of 1 and -1. The sign only picks the background below.
        holder.setVisible(R.id.silver_top_icon, item.is_top == 1 || ((UserManager.getInstance().isFemale() && Math.abs(item.is_ios) == 1)));
        if (badgeView == null) {
            badgeView = BadgeUtils.createDrawableBadge(mContext, holder.getView(R.id.cac_head), null);
            holder.setTag(R.id.cac_head,badgeView);
        }

        // Pinned rows (is_top 1) take priority over the is_ios styling.
        if (1 == item.is_top) {
            holder.setImageResource(R.id.silver_top_icon,R.drawable.silver_top_mark);
            holder.setBackgroundRes(R.id.rl_listitem, R.drawable.silver_fire);
        } else if (UserManager.getInstance().isFemale() && Math.abs(item.is_ios) == 1) {
            holder.setImageResource(R.id.silver_top_icon,R.drawable.blue_top_mark);
            // is_ios 1 gets the selected background and -1 the normal one.
            holder.setBackgroundRes(R.id.rl_listitem, item.is_ios == 1 ? R.drawable.chat_ios_normal_select : R.drawable.chat_ios_listitem_bg);
        } else {
            holder.setBackgroundRes(R.id.rl_listitem, R.drawable.chat_ios_listitem_bg);
        }
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.setUrl(item.head);
        builder.setImageView((ImageView) holder.getView(R.id.iv_avatar));
        builder.circle();
        builder.setPlaceholder(UserManager.iconIdFor(item.aid, item.gender));
        builder.setTransformType(3);
        imageLoader.load(mContext, builder.build());
        if (item.unread == 0) {
            badgeView.setBadgeNumber(0);
        } else {
            badgeView.setBadgeNumber(item.unread);
        }
        holder.setText(R.id.item_name, item.name);
        holder.setText(R.id.cac_time, item.msg == null ? "" : TimeUtils.formatTime(item.msg.timestamp));
        ((TextView) holder.getView(R.id.item_name)).setGravity(DeviceInfo.isArabic()?Gravity.RIGHT:Gravity.LEFT);
        holder.setVisible(R.id.iv_vip, item.isPremium || item.isVip);

        // Premium marks are set first. For a female viewer, or for the viewer's own row, a VIP
        // level of 1 or 2 then overwrites both the card and the name drawable.
        if (item.isPremium){
            TextDrawables.setStartDrawableWithPadding(
                    (TextView) holder.getView(R.id.item_name), R.drawable.icon_ultimate, 2);
            ViewUtils.setImageResource((ImageView) holder.getView(R.id.iv_vip), R.drawable.ultimate_card);
        }else {
            // -1 clears the start drawable and 0 clears the card. A recycled row must not keep the
            // previous user's marks.
            TextDrawables.setStartDrawables((TextView) holder.getView(R.id.item_name), -1);
            ViewUtils.setImageResource((ImageView) holder.getView(R.id.iv_vip), 0);
        }
        //显示VIP
        if (UserManager.getInstance().isFemale() || TextUtils.equals(UserManager.getInstance().getUid(), item.aid)) {
            if (item.isVip && item.vipLevel == 1) {
                ViewUtils.setImageResource((ImageView) holder.getView(R.id.iv_vip), R.drawable.vip_card_diamond);
                TextDrawables.setStartDrawableWithPadding((TextView) holder.getView(R.id.item_name), R.drawable.icon_vip_diamond, 2);
            } else if (item.isVip && item.vipLevel == 2) {
                ViewUtils.setImageResource((ImageView) holder.getView(R.id.iv_vip), R.drawable.vip_card_black);
                TextDrawables.setStartDrawableWithPadding((TextView) holder.getView(R.id.item_name), R.drawable.icon_vip_black, 2);
            }
        }
        MessageListBean.Message message = item.msg;
        // No last message means an empty preview.
        if (message == null) {
            holder.setText(R.id.cac_content, "");
        } else {
            switch (message.msgType) {
                // 2 voice, 3 image, 4 video, as in MessageType.MsgContentType
                case 2:
                    holder.setText(R.id.cac_content, mContext.getString(R.string.phrase_voice));
                    break;
                case 3:
                    holder.setText(R.id.cac_content, mContext.getString(R.string.phrase_picture));
                    break;
                case 4:
                    holder.setText(R.id.cac_content, mContext.getString(R.string.phrase_video));
                    break;
                // Text messages (types 1 and 10) replace line breaks with tabs so the preview
                // stays on one line.
                case 10:
                    holder.setText(R.id.cac_content, item.msg.msg.replace("\n", "\t"));
                    break;
                case 1:
                    holder.setText(R.id.cac_content, item.msg.msg.replace("\n", "\t"));
                    break;
                case 21:
                    // A praise message shows its own text only to the sender. The receiver sees
                    // the generic phrase.
                    if (TextUtils.equals(UserManager.getInstance().getUid(), item.msg.fromUid)) {
                        holder.setText(R.id.cac_content, item.msg.msg);

                    } else {
                        holder.setText(R.id.cac_content, mContext.getString(R.string.phrase_praised_you));
                    }
                    break;
                case 22:
                    if (item.msg.msgInfo != null) {
                        // call_type 0 is a video call and any other value is a voice call.
                        holder.setText(R.id.cac_content, mContext.getString(item.msg.msgInfo.call_type == 0 ? R.string.msg_video_call : R.string.msg_voice_call));
                    } else {
                        holder.setText(R.id.cac_content, "");
                    }
                     break;
                default:
                    holder.setText(R.id.cac_content, "");
                    break;
            }
        }
       if(UserManager.getInstance().isFemale() && item.propertyType == 1){
           ViewUtils.setVisibility(holder.getView(R.id.iv_top_setting), View.VISIBLE);
       } else {
           ViewUtils.setVisibility(holder.getView(R.id.iv_top_setting), View.GONE);
       }
    }
}
