/*
 * Binds chat history rows into five layouts keyed by item type and keeps per-row voice playback
 * and translation state. convert dispatches by view type: type 1 goes through convertSentHead,
 * types 2 and 5 through convertSelfMessage, type 4 shows greeting tips and type 3 call summaries.
 * Both message paths first reset recycled views with resetItemViews, then fill the bubble with
 * bindContent. The click listeners $1, $2, $3, $4 and $6 call back through the static invoke and
 * context accessors. Playback state lives in playingPosition and each item's msgstatus;
 * translation state lives in item.info, which requestTranslate and onTranslateResult set before a
 * rebind reads it.
 */
package com.velsavan.yalo.uia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.ChatHistoryResponse.HistoryList;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.VoiceMsgInfo;
import com.velsavan.yalo.widgets.viewe.AutoLinkStyleTextView;

import java.util.List;

import app.im.message.MessageType;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.core.base.util.VoicePlayer;
import app.util.common.PreferenceUtils;
import app.misc.ui.TextDrawables;
import app.misc.ui.TimeUtils;
import app.ui.util.DeviceInfo;
import app.ui.util.TextLinkHelper;
import app.ui.common2.ViewUtils;

/**
 * 聊天列表-Adapter
 */
public class ChatListAdapter extends BaseMultiItemQuickAdapter<HistoryList, ChatListAdapter.MyViewHolder> {
    /**
     * Fixed at construction; only type 4 rows read it, choosing between the single greeting tip
     * and the group greeting with its close and private-chat buttons.
     */
    public boolean isGroupChat;
    /**
     * Peer profile set through setUserInfo; while null, convertSelfMessage uses default_icon as
     * the placeholder and never shows the invite tip.
     */
    public UserInfoResponse userInfo;
    /**
     * Adapter position of the row whose voice is playing, or -1 when none; toggleVoicePlay
     * compares it with the tapped row and playVoice's completion callback resets it.
     */
    public int playingPosition = -1;
    /**
     * When unset, requestTranslate still switches the row to its translating state, but no request
     * leaves the adapter.
     */
    public TranslateListener translateListener;
    /**
     * When true, text and voice rows bound by convertSelfMessage keep the translate container
     * hidden and get no translate listeners.
     */
    public boolean actionsDisabled;

    /**
     * The numbers 1 to 5 registered here are the same view types convert dispatches on.
     */
    public ChatListAdapter(List<HistoryList> data, boolean isGroupChat) {
        super(data);
        this.isGroupChat = isGroupChat;
        addItemType(1, R.layout.item_chat_list_out_msg);
        addItemType(2, R.layout.item_chat_list_in_msg);
        addItemType(3, R.layout.item_chat_lis_text);
        addItemType(4, R.layout.item_chat_lis_welcome);
        addItemType(5, R.layout.item_chat_list_in_msg_other);
    }

    // Accessors used by the click listener classes of this adapter
    public static Context getAdapterContext(ChatListAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getHostContext(ChatListAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Static entry points let the listeners run per-row actions with the holder and item they
     * captured at bind time.
     */
    public static void invokeTranslate(ChatListAdapter adapter, BaseViewHolder helper, HistoryList item) {
        adapter.requestTranslate(helper, item);
    }

    public static void invokeToggleVoice(ChatListAdapter adapter, BaseViewHolder helper, HistoryList item) {
        adapter.toggleVoicePlay(helper, item);
    }

    @Override
    public void convert(MyViewHolder helper, HistoryList item) {
        // View types 1 to 5 are the only ones handled; any other type binds nothing.
        if (helper.getItemViewType() == 1) {
            convertSentHead(helper, item);
        } else if (helper.getItemViewType() == 2 || helper.getItemViewType() == 5) {
            convertSelfMessage(helper, item);
        } else if (helper.getItemViewType() == 4) {
            if (!isGroupChat) {
                helper.setGone(R.id.tvGreetingTip, true);
                helper.setGone(R.id.llGreetingTip, false);
                // Both branches set the same text; only the non-female free-user branch also gets
                // a callback that registers the tip as a child-click view.
                if (UserManager.getInstance().isFemale() || !UserManager.getInstance().isFreeUser()) {
                    ((AutoLinkStyleTextView) helper.getView(R.id.tvGreetingTip)).setText(R.string.TCC5);
                } else {
                    ((AutoLinkStyleTextView) helper.getView(R.id.tvGreetingTip)).setText(R.string.TCC5);
                    ((AutoLinkStyleTextView) helper.getView(R.id.tvGreetingTip)).setOnClickCallBack(
                            () -> helper.addOnClickListener(R.id.tvGreetingTip));
                }
            } else {
                // Group rows swap the visibility of the two greeting views compared with private
                // rows.
                helper.setGone(R.id.tvGreetingTip, false);
                helper.setGone(R.id.llGreetingTip, true);
                final TextView tvGroupGreeting = (TextView) helper.getView(R.id.tvGroupGreeting);
                // The clickable span goes through MyViewHolder so the tap reaches the adapter's
                // item-child click listener as a click on tvGroupGreeting with this row's data
                // position.
                TextLinkHelper.setClickableText(
                        tvGroupGreeting,
                        mContext.getString(R.string.TCGC11),
                        mContext.getString(R.string.TCGC12),
                        mContext.getString(R.string.TCGC13),
                        new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                helper.addClickViewId(R.id.tvGroupGreeting).notifyChildClick(tvGroupGreeting);
                            }
                        });
                helper.addOnClickListener(R.id.ibGroupGreetingClose);
                helper.addOnClickListener(R.id.mcPrivateChat);
            }

        } else if (helper.getItemViewType() == 3) {
            bindCallText(helper, item);
        }
    }

    /**
     * Binds type 2 and 5 rows: avatar from the current_chat_head preference, content with isSelf
     * true, the invite tip and the translate controls.
     */
    public final void convertSelfMessage(BaseViewHolder helper, HistoryList item) {
        resetItemViews(helper);
        String current_chat_head = PreferenceUtils.getString3(mContext, "current_chat_head", "");
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(current_chat_head);
        builder.circleCrop();
        // Without userInfo the placeholder is default_icon; otherwise the icon is picked from the
        // peer's aid and gender.
        builder.placeholder(userInfo == null ? R.drawable.default_icon
                : UserManager.iconIdFor(userInfo.aid, userInfo.gender));
        builder.into((ImageView) helper.getView(R.id.img));
        builder.setScaleType(3);
        imageLoader.load(mContext, builder.build());
        helper.addOnClickListener(R.id.tvMessage);

        bindContent(true, helper, item);

        //直播邀约提示
        if (UserManager.getInstance().isFemale() && userInfo != null && userInfo.propertyType == 1) {
            ViewUtils.setVisibility(helper.getView(R.id.tvInviteTip), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.tvInviteTip), View.GONE);
        }

        //默认不准备展示翻译结果
        ViewUtils.setVisibility(helper.getView(R.id.llTranslateContainer), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslateRetry), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslateResult), View.GONE);
        ViewUtils.setBackgroundResource(helper.getView(R.id.llTranslateContainer), R.drawable.bg_voice_translate_text);

        // Only text and voice messages offer translation; other types keep every translate view
        // hidden by the reset above.
        if (item.msgType == MessageType.MsgContentType.TEXT.getMsgContentType() ||
                item.msgType == MessageType.MsgContentType.VOICE.getMsgContentType()) {

            //不可尝试翻译
            if (actionsDisabled) {
                return;
            }
            ViewUtils.setVisibility(helper.getView(R.id.llTranslateContainer), View.VISIBLE);
            // New listeners on each bind capture this holder and item; both the translate button
            // and the retry control lead to requestTranslate.
            ViewUtils.setOnClickListener(helper.getView(R.id.tvTranslate), new ChatListAdapter$6(this, helper, item));
            ViewUtils.setOnClickListener(helper.getView(R.id.tvTranslateRetry), new ChatListAdapter$3(this, helper, item));

            // The order matters: failure first, then a result, then in progress, else the idle
            // button. A translateStr of &null; counts as failure even when isTranslateFail is
            // false, and both finished states clear isTranslating.
            if (item.info != null && (item.info.isTranslateFail || TextUtils.equals("&null;", item.info.translateStr))) {
                item.info.isTranslating = false;
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslateResult), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslateRetry), View.VISIBLE);
                ViewUtils.setBackgroundResource(helper.getView(R.id.llTranslateContainer), R.drawable.bg_voice_translate_result);
                return;

            } else if (item.info != null && !TextUtils.isEmpty(item.info.translateStr)) {
                item.info.isTranslating = false;
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslateRetry), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslateResult), View.VISIBLE);
                ViewUtils.setBackgroundResource(helper.getView(R.id.llTranslateContainer), R.drawable.bg_voice_translate_result);
                ViewUtils.setText(((TextView) helper.getView(R.id.tvTranslateResult)), item.info.translateStr);
                return;

            } else if (item.info != null && item.info.isTranslating) {
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.GONE);
                ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.VISIBLE);
                ViewUtils.setBackgroundResource(helper.getView(R.id.llTranslateContainer), R.drawable.bg_voice_translate_result);

            } else {
                ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.VISIBLE);
                ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.GONE);
            }
            ViewUtils.setVisibility(helper.getView(R.id.tvTranslateResult), View.GONE);
            ViewUtils.setVisibility(helper.getView(R.id.tvTranslateRetry), View.GONE);
        }

    }

    /**
     * Binds type 1 rows: send-status icons from msgstatus, the local user's avatar, then content
     * with isSelf false.
     */
    public final void convertSentHead(BaseViewHolder helper, HistoryList item) {
        resetItemViews(helper);

        // msgstatus 1 shows a clickable failure icon, 0 hides both icons and 2 shows the sending
        // icon; any other value, such as 3 while a voice plays, leaves the icons as the recycled
        // view had them.
        if (item.msgstatus == 1) {
            helper.getView(R.id.ivSendFail).setVisibility(View.VISIBLE);
            helper.addOnClickListener(R.id.ivSendFail);
        } else if (item.msgstatus == 0) {
            helper.getView(R.id.ivSendFail).setVisibility(View.GONE);
            helper.getView(R.id.ivSending).setVisibility(View.GONE);
        } else if (item.msgstatus == 2) {
            helper.getView(R.id.ivSendFail).setVisibility(View.GONE);
            helper.getView(R.id.ivSending).setVisibility(View.VISIBLE);
        }
        String headUrl = UserManager.getInstance().getHeadUrl();
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setUrl(headUrl);
        builder.circleCrop();
        builder.placeholder(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        builder.into((ImageView) helper.getView(R.id.img));
        builder.setScaleType(3);
        imageLoader.load(mContext, builder.build());

        bindContent(false, helper, item);
    }

    /**
     * Restores defaults on a reused row before binding: hides media views, sets right gravity for
     * Arabic and left otherwise, pads the last row, resets the greeting tip and re-registers click
     * and long-click ids. Every view read here must exist in the layout except llGift, which is
     * null-checked.
     */
    public final void resetItemViews(BaseViewHolder helper) {
        helper.getView(R.id.pic_container).setVisibility(View.GONE);
        helper.getView(R.id.imgVoicePlay).setVisibility(View.GONE);
        helper.getView(R.id.tv_voice_time).setVisibility(View.GONE);

        if (helper.getView(R.id.llGift) != null) {
            helper.getView(R.id.llGift).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvGiftReceived)).setGravity(DeviceInfo.isArabic()
                    ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ((TextView) helper.getView(R.id.tvGiftReceived)).setGravity(DeviceInfo.isArabic()
                    ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        ((TextView) helper.getView(R.id.tvMessage)).setGravity(DeviceInfo.isArabic()
                ? Gravity.RIGHT | Gravity.CENTER_VERTICAL : Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // dp to px with rounding: at density 2.0, 20 dp gives (int) 40.5 = 40 px and 24 dp gives
        // (int) 48.5 = 48 px.
        float v = mContext.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * v + 0.5f);
        int paddingBottom = (int) (24 * v + 0.5f);
        // Only the row whose layout position equals the last data index gets bottom padding; all
        // others are reset to zero, so a reused row loses it.
        if (helper.getLayoutPosition() == getData().size() - 1) {
            helper.getView(R.id.chat_item_content).setPadding(padding, 0, padding, paddingBottom);
        } else {
            helper.getView(R.id.chat_item_content).setPadding(padding, 0, padding, 0);
        }

        ((AutoLinkStyleTextView) helper.getView(R.id.tvGreetingTip)).setOnClickCallBack(
                () -> helper.addOnClickListener(R.id.tvGreetingTip));
        ((AutoLinkStyleTextView) helper.getView(R.id.tvGreetingTip)).setText(R.string.TCC5);

        helper.getView(R.id.time).setVisibility(View.VISIBLE);
        helper.getView(R.id.img).setVisibility(View.VISIBLE);
        helper.getView(R.id.msg_container).setVisibility(View.VISIBLE);
        helper.getView(R.id.tvGreetingTip).setVisibility(View.GONE);
        helper.getView(R.id.llGreetingTip).setVisibility(View.GONE);

        helper.addOnClickListener(R.id.img);
        helper.addOnClickListener(R.id.pic_container);
        helper.addOnLongClickListener(R.id.pic_container);
        helper.addOnLongClickListener(R.id.img_voice);
        helper.addOnLongClickListener(R.id.tvMessage);

        // A new ranking listener is attached to tvWatchRanking on every message bind.
        ViewUtils.setOnClickListener(helper.getView(R.id.tvWatchRanking), new ChatListAdapter$1(this));
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Fills the bubble by msgType; each branch hides the other types' content views because the
     * row may have shown another type before. isSelf only changes the gift branch.
     */
    public final void bindContent(boolean isSelf, BaseViewHolder helper, HistoryList item) {
        // An stime of 0 hides the timestamp; setGone takes a visible flag, so true shows it.
        if (item.stime == 0) {
            helper.setGone(R.id.time, false);
        } else {
            helper.setGone(R.id.time, true);
            helper.setText(R.id.time, TimeUtils.formatDateTime(item.stime));
        }

        if (item.msgType == MessageType.MsgContentType.TEXT.getMsgContentType()) {
            helper.getView(R.id.tvMessage).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            helper.setText(R.id.tvMessage, item.msg);
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.tv_voice_time).setVisibility(View.GONE);
            helper.getView(R.id.imgVoicePlay).setVisibility(View.GONE);
        } else if (item.msgType == MessageType.MsgContentType.VOICE.getMsgContentType()) {
            helper.getView(R.id.tvMessage).setVisibility(View.GONE);
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.img_voice).setVisibility(View.VISIBLE);
            // Width grows with duration from 78 dp up to tvMessage's max width, reached at 60 s.
            // Example: min 156 px and max 556 px leave a 400 px gap, 400/60 = 6 px per second by
            // integer division, so 10 s gives 216 px and 90 s gives 556 px.
            int minWidth = (int) (78 * DeviceInfo.density);
            if (item.info != null) {
                // When the duration contains ″, its last character is dropped and written back to
                // item.info.time, so later binds see the bare number and the label adds the mark
                // again.
                if (!TextUtils.isEmpty(item.info.time) && item.info.time.contains("″")) {
                    item.info.time = item.info.time.substring(0, item.info.time.length() - 1);
                }
                // An empty, null or non-numeric duration makes valueOf throw, leaving 0 and the
                // minimum width.
                int time = 0;
                try {
                    time = Integer.valueOf(item.info.time);
                } catch (NumberFormatException ignored) {

                }
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) helper.getView(R.id.img_voice).getLayoutParams();
                layoutParams.width = (minWidth + (time <= 60 ? (time *
                        ((((TextView) helper.getView(R.id.tvMessage)).getMaxWidth() - minWidth) / 60))
                        : (((TextView) helper.getView(R.id.tvMessage)).getMaxWidth() - minWidth)));
                helper.getView(R.id.img_voice).setLayoutParams(layoutParams);

                // Type 1 rows hide the duration label until msgstatus is 0; other rows always show
                // it.
                if (helper.getItemViewType() == 1 && item.msgstatus != 0) {
                    helper.setGone(R.id.tv_voice_time, false);
                } else {
                    helper.setGone(R.id.tv_voice_time, true);
                    helper.setText(R.id.tv_voice_time, item.info.time + "″");
                }
            }
            // msgstatus 3 marks the playing item, so a rebound row restarts the animation; the
            // cast requires the voice_playing drawables to be AnimationDrawables.
            if (item.msgstatus == 3) {
                if (helper.getItemViewType() == 1) {
                    helper.setImageResource(R.id.imgVoicePlay, R.drawable.voice_playing_right);
                } else {
                    helper.setImageResource(R.id.imgVoicePlay, R.drawable.voice_playing);
                }
                ((AnimationDrawable) ((ImageView) helper.getView(R.id.imgVoicePlay)).getDrawable()).start();
            } else {
                if (helper.getItemViewType() == 1) {
                    helper.setImageResource(R.id.imgVoicePlay, R.mipmap.icon_voice_play_right);
                } else {
                    helper.setImageResource(R.id.imgVoicePlay, R.mipmap.icon_voice_play);
                }
            }

            helper.setGone(R.id.imgVoicePlay, true);
            helper.setText(R.id.img_voice, "");
            // A new toggle listener captures this holder and item on each bind.
            helper.getView(R.id.img_voice).setOnClickListener(new ChatListAdapter$2(this, helper, item));

        } else if (item.msgType == MessageType.MsgContentType.IMAGE.getMsgContentType()) {
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            helper.getView(R.id.tvMessage).setVisibility(View.GONE);
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.pic_container).setVisibility(View.VISIBLE);

            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.setUrl(item.msg);
            builder.placeholder(R.drawable.default_loading_picture);
            builder.into((ImageView) helper.getView(R.id.pic_container));
            builder.setScaleType(3);
            imageLoader.load(mContext, builder.build());

            ViewUtils.setBackgroundColor(helper.getView(R.id.msg_container), ContextCompat.getColor(mContext, R.color.darken_background));
        } else if (item.msgType == MessageType.MsgContentType.VIDEO.getMsgContentType()) {
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            helper.getView(R.id.tvMessage).setVisibility(View.GONE);
            helper.getView(R.id.pic_container).setVisibility(View.GONE);
            helper.getView(R.id.video_container).setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.cl_videoProfile, new ChatListAdapter$4(this, item));
            ViewUtils.setBackgroundColor(helper.getView(R.id.msg_container), ContextCompat.getColor(mContext, R.color.darken_background));
        } else if (item.msgType == MessageType.MsgContentType.THANKS_MSG.getMsgContentType()) {
            helper.getView(R.id.tvMessage).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            // Highlights the first occurrence of highLightStr. Example: msg "Thanks for the rose"
            // with highLightStr "rose" colours indices 15 to 19; if any part is null, plain text
            // is used, and if the string is absent no span is added.
            if (item.msg == null || item.info == null || item.info.highLightStr == null) {
                helper.setText(R.id.tvMessage, item.msg);
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.msg);
                int start = item.msg.indexOf(item.info.highLightStr);
                if (start >= 0) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.c_fd5249)), start, start + item.info.highLightStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tvMessage, spannableStringBuilder);
            }
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.tv_voice_time).setVisibility(View.GONE);
            helper.getView(R.id.imgVoicePlay).setVisibility(View.GONE);
        } else if (item.msgType == MessageType.MsgContentType.GIFT.getMsgContentType()) {
            // Rows from convertSelfMessage hide the whole msg_container and show only the gift
            // card; rows from convertSentHead hide just tvMessage.
            if (isSelf) {
                helper.getView(R.id.msg_container).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tvMessage).setVisibility(View.GONE);
            }
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.tv_voice_time).setVisibility(View.GONE);
            helper.getView(R.id.imgVoicePlay).setVisibility(View.GONE);

            helper.setVisible(R.id.llGift, true);
            if (isSelf) {
                // The background side follows the is_ar preference and is opposite for the two row
                // kinds.
                helper.setBackgroundRes(R.id.llGift, !PreferenceUtils.getBoolean("is_ar", false) ?
                        R.drawable.bg_chat_msg_send : R.drawable.bg_chat_msg_receive);
            } else {
                helper.setBackgroundRes(R.id.llGift, PreferenceUtils.getBoolean("is_ar", false) ?
                        R.drawable.bg_chat_msg_send : R.drawable.bg_chat_msg_receive);
            }
            // Prefers info.name and falls back to gname when name is empty; this branch reads
            // item.info unchecked, so gift items need info.
            helper.setText(R.id.tvGiftReceived, mContext.getString(
                    isSelf ? R.string.GM21 : R.string.GM24,
                    TextUtils.isEmpty(item.info.name) ? item.info.gname : item.info.name));
            ImageLoader2 imageLoader = ImageLoader2.getInstance();
            ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.setUrl(item.info.gicon);
            builder.placeholder(R.drawable.ic_gift);
            builder.into((ImageView) helper.getView(R.id.ivGiftIcon));
            builder.setScaleType(3);
            imageLoader.load(mContext, builder.build());
            helper.addOnClickListener(R.id.llGift);
        } else {

            // Any other message type shows the fixed GM2 string in the text bubble.
            helper.getView(R.id.tvMessage).setVisibility(View.VISIBLE);
            helper.getView(R.id.img_voice).setVisibility(View.GONE);
            helper.setText(R.id.tvMessage, mContext.getString(R.string.GM2));
            helper.getView(R.id.video_container).setVisibility(View.GONE);
            helper.getView(R.id.tv_voice_time).setVisibility(View.GONE);
            helper.getView(R.id.imgVoicePlay).setVisibility(View.GONE);
        }
    }

    /**
     * Type 3 rows: clears the tip's background and start icon first so reused rows start clean,
     * then CALL messages rebuild item.msg from info and add an icon, while other messages show
     * item.msg unchanged.
     */
    public final void bindCallText(MyViewHolder helper, HistoryList item) {

        helper.setVisible(R.id.tvCallTip, true);

        helper.setBackgroundRes(R.id.tvCallTip, 0);
        TextDrawables.setStartDrawables(((TextView) helper.getView(R.id.tvCallTip)), -1);

        if (item.msgType == MessageType.MsgContentType.CALL.getMsgContentType()) {
            helper.setBackgroundRes(R.id.tvCallTip, R.drawable.bg_call_tip);
            if (item.info == null) {
                return;
            }

            // call_type 0 selects the linkin wording and incall icons; any other value selects
            // linkout and the out icons.
            boolean isInCall = (item.info.call_type == 0);
            int icon;
            // cstatus 0 or a positive duration takes the connected icon; otherwise the
            // not-accepted or not-sent icon.
            if (item.info.cstatus == 0 || item.info.duration > 0) {
                icon = isInCall ? R.drawable.icon_call_tip_chat_incall : R.drawable.icon_call_tip_chat_out;
            } else {
                icon = isInCall ? R.drawable.icon_call_tip_chat_incall_no_accept : R.drawable.icon_call_tip_chat_out_no_send;
            }
            // cstatus 0 shows duration and time; 1, 2 and 3 each use their own string with time
            // only; any other value shows duration when positive, else cdttmclo. info.time must
            // parse as an int or parseInt throws, and item.msg is overwritten on every bind.
            if (item.info.cstatus == 0) {
                item.msg = mContext.getString(R.string.cdttimecall,
                        mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                        TimeUtils.formatTime(item.info.duration),
                        TimeUtils.formatTime(Integer.parseInt(item.info.time)));
            } else if (item.info.cstatus == 1) {
                item.msg = mContext.getString(R.string.cdttimmiss,
                        mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                        TimeUtils.formatTime(Integer.parseInt(item.info.time)));
            } else if (item.info.cstatus == 2) {
                item.msg = mContext.getString(R.string.cdtnot,
                        mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                        TimeUtils.formatTime(Integer.parseInt(item.info.time)));
            } else if (item.info.cstatus == 3) {
                item.msg = mContext.getString(R.string.cdtcanl,
                        mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                        TimeUtils.formatTime(Integer.parseInt(item.info.time)));
            } else {
                if (item.info.duration > 0) {
                    item.msg = mContext.getString(R.string.cdttimecall,
                            mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                            TimeUtils.formatTime(item.info.duration),
                            TimeUtils.formatTime(Integer.parseInt(item.info.time)));
                } else {
                    item.msg = mContext.getString(R.string.cdttmclo,
                            mContext.getString(isInCall ? R.string.linkin : R.string.linkout),
                            TimeUtils.formatTime(Integer.parseInt(item.info.time)));
                }

            }

            if (!TextUtils.isEmpty(item.msg)) {
                helper.setText(R.id.tvCallTip, item.msg);
                TextDrawables.setStartDrawables(((TextView) helper.getView(R.id.tvCallTip)), icon);
            }
        } else {
            helper.setText(R.id.tvCallTip, item.msg);
        }
    }

    /**
     * Marks the row playing through playingPosition and msgstatus 3, starts the animation and
     * plays item.msg; completion resets both and rebinds every row.
     */
    public final void playVoice(BaseViewHolder helper, HistoryList item) {
        playingPosition = helper.getAdapterPosition();
        item.msgstatus = 3;
        helper.setBackgroundRes(R.id.imgVoicePlay, 0);
        if (helper.getItemViewType() == 1) {
            helper.setImageResource(R.id.imgVoicePlay, R.drawable.voice_playing_right);
        } else {
            helper.setImageResource(R.id.imgVoicePlay, R.drawable.voice_playing);
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) helper.getView(R.id.imgVoicePlay)).getDrawable();
        animationDrawable.start();

        // The callback acts on this item and the animation captured here even if the holder has
        // since been rebound to another item.
        VoicePlayer.getInstance().play(item.msg, ignore -> {
            item.msgstatus = 0;
            animationDrawable.stop();
            playingPosition = -1;
            notifyDataSetChanged();
        });
    }

    /**
     * Tapping the playing row stops it. Tapping another row resets the previous item, stopping the
     * player only if it reports that item still playing, then starts the new one. Example: row 4
     * playing, tap row 7: row 4 gets msgstatus 0 and is refreshed, and playingPosition becomes 7.
     */
    public final void toggleVoicePlay(BaseViewHolder helper, HistoryList item) {
        if (playingPosition == helper.getAdapterPosition()) {
            playingPosition = -1;
            item.msgstatus = 0;
            VoicePlayer.getInstance().stop();
            notifyDataSetChanged();
        } else {
            // The bounds check skips a stale position if the data shrank since playback started.
            if (playingPosition >= 0 && playingPosition < mData.size()) {
                HistoryList temp = mData.get(playingPosition);
                temp.msgstatus = 0;
                if (VoicePlayer.getInstance().isPlaying(temp.msg)) {
                    VoicePlayer.getInstance().stop();
                }
                notifyItemChanged(playingPosition);
            }
            playVoice(helper, item);
            notifyItemChanged(helper.getAdapterPosition());
        }
    }

    public void setTranslateListener(TranslateListener listener) {
        this.translateListener = listener;
    }

    /**
     * Shows the translating state directly on the holder and sets isTranslating so later binds
     * keep it; items without info get an empty one to hold the flag.
     */
    public final void requestTranslate(BaseViewHolder helper, HistoryList item) {
        AnalyticsManager.getInstance().onEvent("click_to_translate_from_message");

        if (item.info == null) {
            item.info = new VoiceMsgInfo("");
        }
        item.info.isTranslating = true;
        ViewUtils.setVisibility(helper.getView(R.id.llTranslatingContainer), View.VISIBLE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslate), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslateRetry), View.GONE);
        ViewUtils.setVisibility(helper.getView(R.id.tvTranslateResult), View.GONE);
        ViewUtils.setBackgroundResource(helper.getView(R.id.llTranslateContainer), R.drawable.bg_voice_translate_result);

        if (translateListener != null) {
            translateListener.onTranslateRequest(item);
        }
    }

    /**
     * Matches by message id, stores text and failure flag, and rebinds only the first matching
     * row; with no match nothing changes. convertSelfMessage then picks the state and clears
     * isTranslating.
     */
    public void onTranslateResult(boolean isFail, TranslateTextResponse response) {
        List<HistoryList> list = getData();
        for (int i = 0; i < list.size(); i++) {
            HistoryList item = list.get(i);
            if (TextUtils.equals(item.mid, response.msgId)) {
                if (item.info == null) {
                    item.info = new VoiceMsgInfo("");
                }
                item.info.translateStr = response.translatedText;
                item.info.isTranslateFail = isFail;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Rebinds every row so translate controls appear or vanish at once.
     */
    public void setActionsDisabled(boolean disabled) {
        this.actionsDisabled = disabled;
        notifyDataSetChanged();
    }


    /**
     * Results are expected back through onTranslateResult, matched by message id.
     */
    public interface TranslateListener {
        void onTranslateRequest(HistoryList item);
    }

    /**
     * Lets views that are not registered click targets, such as a ClickableSpan's text, fire the
     * adapter's item-child click.
     */
    public class MyViewHolder extends BaseViewHolder {

        public MyViewHolder(View view) {
            super(view);
        }

        /**
         * Layout position minus header rows, with header rows mapped to 0. Example: one header and
         * layout position 3 give data position 2.
         */
        public int getDataPosition() {
            int dataPosition = 0;
            if (getLayoutPosition() >= getHeaderLayoutCount()) {
                dataPosition = getLayoutPosition() - getHeaderLayoutCount();
            }
            return dataPosition;
        }

        /**
         * Adds the id to the child-click id set and returns this, so notifyChildClick can be
         * chained.
         */
        public MyViewHolder addClickViewId(@IdRes final int id) {
            getChildClickViewIds().add(id);
            return this;
        }

        /**
         * Does nothing when no item-child click listener is set.
         */
        public void notifyChildClick(View childView) {
            if (getOnItemChildClickListener() != null) {
                getOnItemChildClickListener().onItemChildClick(ChatListAdapter.this, childView, getDataPosition());
            }
        }
    }
}
