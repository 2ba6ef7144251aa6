/*
 * Binds a video-chat message list with two row types, 1 for sent messages and 2 for received ones.
 * Both types draw the message text and a round avatar, and gift messages get the gift icon spliced
 * into the text once the image loads. Received rows also have an on-demand translation area. A
 * click on its start button or failure row calls startTranslation, which shows the in-progress
 * state and notifies translateListener. The outcome comes back through onTranslateResult, which
 * stores it on the matching item and rebinds that row so updateTranslationViews draws the final
 * state.
 */
package com.velsavan.yalo.uia.adapter.adapterc;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.beane.RoomMsgItem;

import java.util.List;

import app.login.UserManager;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest.ImageRequestBuilder;
import app.ui.common2.ViewUtils;
import app.ui.widget.CenteredImageSpan;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class VideoChatMsgAdapter extends BaseMultiItemQuickAdapter<RoomMsgItem, BaseViewHolder> {
    /**
     * When true, received rows keep the translation area hidden; setReadOnly rebinds every row to
     * apply the change.
     */
    public boolean isReadOnly;
    public TranslateRequestListener translateListener;
    /**
     * Supplies the placeholder avatar for received rows; while it is null those rows use the
     * default drawable.
     */
    public UserInfoResponse userInfo;

    public interface TranslateRequestListener {
        void onTranslateRequested(RoomMsgItem item);
    }

    public VideoChatMsgAdapter(List<RoomMsgItem> data) {
        super(data);
        addItemType(1, R.layout.item_msg_send);
        addItemType(2, R.layout.item_msg_recv);
    }

    @Override
    public void convert(BaseViewHolder helper, RoomMsgItem item) {
        switch (helper.getItemViewType()) {
            case 1: {
                // Type 4 is a gift message. Its plain text is set at once, and the load callback
                // adds the gift icon after the bitmap arrives.
                helper.getView(com.google.android.material.R.id.content).setTag(com.google.android.material.R.id.content, item);
                if (item.getMsgType() == 4) {
                    helper.setText(com.google.android.material.R.id.content, item.getContent());
                    ImageLoader2 giftLoader = ImageLoader2.getInstance();
                    ImageRequestBuilder giftRequest = new ImageRequestBuilder();
                    giftRequest.setUrl(item.getGicon());
                    giftRequest.setDefaults();
                    giftRequest.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The content view's tag holds the item last bound to this holder. If
                            // the holder was rebound to another message before the bitmap arrived,
                            // the tag differs and the stale icon is dropped.
                            if (helper.getView(com.google.android.material.R.id.content).getTag(com.google.android.material.R.id.content) != item) {
                                return;
                            }
                            SpannableString ss = new SpannableString(item.getContent());
                            CenteredImageSpan span = new CenteredImageSpan(resource);
                            // The span covers exactly the gift name inside the content. For
                            // example, content "sent Rose x1" with name "Rose" gives start 5 and
                            // end 9.
                            int start = item.getContent().indexOf(item.getGname());
                            ss.setSpan(span, start, item.getGname().length() + start, 1);
                            ((TextView) helper.getView(com.google.android.material.R.id.content)).setText(ss);
                        }
                    });
                    giftLoader.load(this.mContext, giftRequest.build());
                } else {
                    helper.setText(com.google.android.material.R.id.content, item.getContent());
                }
                ImageLoader2 avatarLoader = ImageLoader2.getInstance();
                ImageRequestBuilder avatarRequest = new ImageRequestBuilder();
                avatarRequest.setCircle();
                // Sent rows base the placeholder on the signed-in user's id and gender.
                avatarRequest.setPlaceholder(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
                avatarRequest.setUrl(item.getHead());
                avatarRequest.setCornerRadius(3);
                avatarRequest.into((ImageView) helper.getView(R.id.iv_msg_avatar));
                avatarLoader.load(this.mContext, avatarRequest.build());
                return;
            }
            case 2: {
                // As in the sent branch, the tag records which item this holder now shows, for the
                // gift callback below to check.
                helper.getView(com.google.android.material.R.id.content).setTag(com.google.android.material.R.id.content, item);
                if (item.getMsgType() == 4) {
                    helper.setText(com.google.android.material.R.id.content, item.getContent());
                    ImageLoader2 giftLoader = ImageLoader2.getInstance();
                    ImageRequestBuilder giftRequest = new ImageRequestBuilder();
                    giftRequest.setUrl(item.getGicon());
                    giftRequest.setDefaults();
                    giftRequest.into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (helper.getView(com.google.android.material.R.id.content).getTag(com.google.android.material.R.id.content) != item) {
                                return;
                            }
                            SpannableString ss = new SpannableString(item.getContent());
                            CenteredImageSpan span = new CenteredImageSpan(resource);
                            int start = item.getContent().indexOf(item.getGname());
                            ss.setSpan(span, start, item.getGname().length() + start, 1);
                            ((TextView) helper.getView(com.google.android.material.R.id.content)).setText(ss);
                        }
                    });
                    giftLoader.load(this.mContext, giftRequest.build());
                } else {
                    helper.setText(com.google.android.material.R.id.content, item.getContent());
                }
                ImageLoader2 avatarLoader = ImageLoader2.getInstance();
                ImageRequestBuilder avatarRequest = new ImageRequestBuilder();
                avatarRequest.setCircle();
                // setUserInfo does not rebind, so rows already on screen keep their old
                // placeholder until they are bound again.
                avatarRequest.setPlaceholder(this.userInfo == null ? R.drawable.avatar_boy_default_large : UserManager.iconIdFor(this.userInfo.aid, this.userInfo.gender));
                avatarRequest.setUrl(item.getHead());
                avatarRequest.setCornerRadius(3);
                avatarRequest.into((ImageView) helper.getView(R.id.iv_msg_avatar));
                avatarLoader.load(this.mContext, avatarRequest.build());
                // Only received rows get translation controls.
                updateTranslationViews(helper, item);
                return;
            }
            // Any other view type is left unbound.
            default:
                return;
        }
    }

    public final void updateTranslationViews(BaseViewHolder helper, RoomMsgItem item) {
        // Every translation view is first hidden (8 matches View.GONE) and given default
        // backgrounds, so a recycled holder carries nothing over from its previous item.
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_cl), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 8);
        ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send);
        ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.color.white);
        if (!this.isReadOnly) {
            // The container is shown only when not read-only; 0 matches View.VISIBLE.
            ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_cl), 0);
            // New listeners are set on each bind, so they always point at the item now in this
            // holder.
            ViewUtils.setOnClickListener(helper.getView(R.id.recv_from_start_btn_tv), new VideoChatMsgAdapter$3(this, helper, item));
            ViewUtils.setOnClickListener(helper.getView(R.id.recv_from_translate_fail_ll), new VideoChatMsgAdapter$2(this, helper, item));
            // States are checked in priority order: translated text, then failure, then in
            // progress, then idle. A result that has text wins even if its fail flag is also set.
            if (!TextUtils.isEmpty(item.getTranslateStr())) {
                // A stored result ends the in-progress state kept on the item.
                item.isTranslating = false;
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 0);
                ViewUtils.setText((TextView) helper.getView(R.id.recv_from_translate_result_tv), item.getTranslateStr());
                ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send_translating);
                ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.drawable.bg_avatar_accent);
            } else if (item.isTranslateFail()) {
                // A failure also ends the in-progress state, so the retry row replaces the
                // progress row.
                item.isTranslating = false;
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 0);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 8);
                ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send_translating);
                ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.drawable.bg_avatar_accent);
            } else if (item.isTranslating) {
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 0);
                ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send_translating);
                ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.drawable.bg_avatar_accent);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 8);
            } else {
                // Idle state: only the start button shows, with default backgrounds.
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 0);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 8);
                ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send);
                ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.color.white);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 8);
                ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 8);
            }
        }
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        this.userInfo = userInfo;
    }

    // Entry point for the translate click listeners.
    public static void requestTranslation(VideoChatMsgAdapter adapter, BaseViewHolder helper, RoomMsgItem item) {
        // Delegates to startTranslation, so each listener needs only this static entry point.
        adapter.startTranslation(helper, item);
    }

    public final void startTranslation(BaseViewHolder helper, RoomMsgItem item) {
        AnalyticsManager.getInstance().onEvent("click_to_translate_from_calling");
        // The flag is stored on the item, so a rebind before the result arrives still shows the
        // in-progress state.
        item.isTranslating = true;
        // Views are updated directly instead of by rebinding, which gives immediate feedback on
        // this holder.
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_start_btn_tv), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_fail_ll), 8);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_ing_ll), 0);
        ViewUtils.setVisibility(helper.getView(R.id.recv_from_translate_result_tv), 8);
        ViewUtils.setBackgroundResource(helper.getView(R.id.content_cl), R.drawable.bg_msg_send_translating);
        ViewUtils.setBackgroundResource(helper.getView(R.id.recv_from_avatar), R.drawable.bg_avatar_accent);
        // With no listener set, no request is passed on and the row keeps its in-progress look.
        if (this.translateListener != null) {
            this.translateListener.onTranslateRequested(item);
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.isReadOnly = readOnly;
        notifyDataSetChanged();
    }

    public void setTranslateListener(TranslateRequestListener listener) {
        this.translateListener = listener;
    }

    /**
     * Results are matched to items by message id rather than by position, because the list may
     * change while a request is pending.
     */
    public void onTranslateResult(boolean isFail, TranslateTextResponse result) {
        List<RoomMsgItem> items = getData();
        for (int i = 0; i < items.size(); i++) {
            RoomMsgItem item = items.get(i);
            // Compares the timestamp as a decimal string, so timestamp 1712 matches msgId "1712".
            // Only the first match is updated, and a result with no match changes nothing.
            if (TextUtils.equals(item.getTimestamp() + "", result.msgId)) {
                // Both fields are set before notifyItemChanged, so the rebind through
                // updateTranslationViews shows the final state and clears isTranslating.
                item.setTranslateStr(result.translatedText);
                item.setTranslateFail(isFail);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
