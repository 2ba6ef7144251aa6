/*
 * Binds user list rows that show an avatar, a name, online status, badges, VIP and level markers,
 * and can swap the avatar for a short muted video preview. convert fills the views on each bind.
 * Then, from the item's isPlayVideo flag and UserListFragment.isPlayable, it calls either
 * playItemVideo or resetItemVideo. The video methods share state through the item: reset clears
 * isPlayVideo, and canPlay is cleared when playback starts and set by the progress listener. The
 * player callbacks call resetItemVideo on error or completion, which returns the row to its
 * avatar.
 */
package com.velsavan.yalo.uia.adapter.adapterb;

import com.velsavan.yalo.R;

import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.EmptyControlVideo;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment;

import java.util.Map;

import app.login.UserManager;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.misc.ui.TextDrawables;
import app.ui.common2.ViewUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import app.util.log.Logger;

public class HotUserListAdapter extends BaseQuickAdapter<UserListResponse.SingleChatBean, BaseViewHolder> {

    /**
     * Anchor level display names, read from the string array on the first bind and kept for later
     * binds; indexed by anchorLevel minus one.
     */
    public String[] levelNames;

    public HotUserListAdapter() {
        // No data list is passed here, so rows come from data set on the adapter later.
        super(R.layout.hot_user_list_adapter);
    }


    @Override
    public void convert(BaseViewHolder helper, final UserListResponse.SingleChatBean item) {
        // Rows are recycled, so the item view is made visible again on every bind.
        helper.itemView.setVisibility(View.VISIBLE);
        View view = helper.getView(R.id.into_2);
        // Undoes the setWillNotDraw(true) that the video progress listener applies to the avatar,
        // so a recycled avatar view draws again.
        view.setWillNotDraw(false);

        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setPlaceholder(R.drawable.user_list_adapter_set_placeholder);
        builder.setSize(1000);
        builder.setUrl(item.head);
        builder.setCenterCrop();
        builder.into((ImageView) helper.getView(R.id.into_2));
        // Loads item.head center-cropped into into_2, with a placeholder shown until the image
        // arrives.
        loader.load(mContext, builder.build());


        helper.setText(R.id.set_text_5, item.name);

        // The start drawable chosen here can be replaced further down for female viewers when the
        // item is a VIP of level 1 or 2, because the later call wins.
        if (item.isPremium) {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.set_text_5), R.drawable.user_list_adapter_set_start_drawable);  // user premium icon

        } else {
            TextDrawables.setStartDrawables((TextView) helper.getView(R.id.set_text_5), -1);    // hide user premium icon
        }

        if(item.isSantaItem) {
            ViewUtils.setVisibility(helper.getView(R.id.set_visibility_5), View.VISIBLE);
        } else {
            ViewUtils.setVisibility(helper.getView(R.id.set_visibility_5), View.GONE);
        }



        // Status values other than 0, 1 and 2 clear the text and leave the icon as 0.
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

        // Virtual online overrides the status; for example, status 0 with virtual_online 1 shows
        // the status 1 text and icon instead.
        if (item.status != 1 && item.virtual_online == 1) {
            helper.setText(R.id.set_text_4, mContext.getString(R.string.yalo_home_page_set_text_2));
            iconResId = R.drawable.user_list_adapter_icon_res_id;
        }
        // Set after the override so the icon matches the final status text.
        helper.setImageResource(R.id.set_image_resource_2, iconResId);

        helper.setGone(R.id.top_badge, item.is_top); // top icon
        helper.setGone(R.id.new_badge, item.is_new); // new icon
        // setGone shows the view when the flag is true and makes it GONE otherwise; this marker
        // appears only when m_left is positive and gender is 1.
        helper.setGone(R.id.set_gone, item.m_left > 0 && item.gender == 1);


        // Checks the current user's gender, not the item's; non-VIP items keep whichever start
        // drawable was set above.
        if(UserManager.getInstance().isFemale()) {

            // show vip level icon on nicknames
            if(item.isVip&&item.vipLevel==1) {  // vip level icon
                TextView nick = (TextView) helper.getView(R.id.set_text_5);
                TextDrawables.setStartDrawables(nick, R.drawable.hot_user_list_adapter_set_start_drawable);
            } else if(item.isVip&&item.vipLevel==2) {  // vip level ultimate icon
                TextView nick = (TextView) helper.getView(R.id.set_text_5);
                TextDrawables.setStartDrawables(nick, R.drawable.hot_user_list_adapter_set_start_drawable_2);
            }

        }


        // Loaded on the first bind and cached in the field, so later binds skip the resource
        // lookup.
        if (levelNames == null) {
            levelNames = mContext.getResources().getStringArray(R.array.yalo_home_page_anchor_levels);
        }

        // Shown only when the viewer's own VIP level is 2 and anchorLevel lies in
        // 1..levelNames.length; for example, with five names, anchorLevel 3 shows levelNames[2],
        // while 0 or 6 hides the view.
        if (UserManager.getInstance().getVipLevel() == 2 && item.anchorLevel <= levelNames.length && (item.anchorLevel - 1)>=0) {

            ViewUtils.setVisibility(helper.getView(R.id.set_visibility_4), View.VISIBLE);

            String levelName = levelNames[item.anchorLevel - 1];
            ViewUtils.setText(((TextView) helper.getView(R.id.set_visibility_4)), levelName);

        } else {
            ViewUtils.setVisibility(helper.getView(R.id.set_visibility_4), View.GONE);
        }



        //play user video
        if (item.isPlayVideo&&UserListFragment.isPlayable(item)) {
            playItemVideo(helper,item);
        } else {
            resetItemVideo(helper,item);
        }

        // Registered on every bind so a tap on the avatar reaches the adapter's item child click
        // listener.
        helper.addOnClickListener(R.id.into_2);  // for avatar click event

    }


    /**
     * 重置item view
     */
    public void resetItemVideo(BaseViewHolder helper,UserListResponse.SingleChatBean item){
        // Clearing the flag keeps the next convert from starting playback again for this item.
        item.isPlayVideo = false;

        FrameLayout videoLayout = (FrameLayout) helper.getView(R.id.video_layout);

        if (videoLayout.getChildCount() > 0) {

            // Any Throwable from the cast or the release is ignored, so the layout is still
            // cleared and the avatar restored.
            try {
                EmptyControlVideo videoView = (EmptyControlVideo) videoLayout.getChildAt(0);
                videoView.release();
            } catch (Throwable ignore) {
            }

            videoLayout.removeAllViews();
        }

        helper.setVisible(R.id.into_2, true);
        View view = helper.getView(R.id.into_2);
        // Reverses the setWillNotDraw(true) applied when the video was revealed, so the avatar
        // shows again.
        view.setWillNotDraw(false);

        ImageLoader2 loader = ImageLoader2.getInstance();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setPlaceholder(R.drawable.user_list_adapter_set_placeholder);
        builder.setSize(1000);
        builder.setUrl(item.head);
        builder.setCenterCrop();
        builder.into((ImageView) helper.getView(R.id.into_2));
        loader.load(mContext, builder.build());
        // setVisible(false) makes the layout invisible rather than gone, so it keeps its space.
        helper.setVisible(R.id.video_layout, false);
    }


    /**
     * 播放item 上的视频
     */
    public void playItemVideo(BaseViewHolder helper,UserListResponse.SingleChatBean item) {

        // The avatar stays visible while the video buffers; the progress listener later stops it
        // drawing.
        helper.setVisible(R.id.into_2, true);
        FrameLayout videoLayout = (FrameLayout) helper.getView(R.id.video_layout);
        // Releases and removes any player from an earlier bind of this recycled row before a new
        // one is added.
        if (videoLayout.getChildCount() > 0) {
            try {
                EmptyControlVideo videoView = (EmptyControlVideo) videoLayout.getChildAt(0);
                videoView.release();
            } catch (Throwable ignore) {
            }
            videoLayout.removeAllViews();
        }
        // A fresh player is created on each call; it fills the layout and gets the set_id id.
        final EmptyControlVideo videoView = new EmptyControlVideo(mContext);
        videoView.setId(R.id.set_id);
        videoLayout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listener and callback setup runs only when the new player is not already in a
        // playing state.
        if (!videoView.getCurrentPlayer().isInPlayingState()) {
            videoView.getCurrentPlayer().setNeedShowWifiTip(false);
            videoView.getCurrentPlayer().setRotateViewAuto(false);
            videoView.getCurrentPlayer().setLockLand(true);
            videoView.setRotateWithSystem(false);

            videoView.getCurrentPlayer().setGSYVideoProgressListener(new GSYVideoProgressListener() {
                @Override
                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    // Acts only once the buffer point passes 40. The first such callback after
                    // startPlayLogic finds canPlay false, so it resets and restarts the player and
                    // sets canPlay. Later callbacks with progress 1 to 7 show video_layout and
                    // stop the avatar drawing; for example, progress 3 with a buffer of 45 after
                    // the restart reveals the video.
                    if (videoView.getCurrentPlayer().getBuffterPoint() > 40) {

                        if (!item.canPlay) {
                            videoView.getCurrentPlayer().onVideoReset();

                            videoView.getCurrentPlayer().startPlayLogic();
                            item.canPlay = true;
                        } else {
                            if (progress > 0 && progress < 8) {
                                helper.setVisible(R.id.video_layout, true);
                                    helper.getView(R.id.into_2).setWillNotDraw(true);
                            }
                        }
                    }
                }
            });

            videoView.getCurrentPlayer().setLockLand(false);
            videoView.getCurrentPlayer().setNeedLockFull(false);


            videoView.getCurrentPlayer().setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onStartPrepared(String url, Object... objects) {
                    // Audio is muted both when preparing starts and when preparation completes, so
                    // the preview plays silently.
                    videoView.muteAudio();
                    super.onStartPrepared(url, objects);
                    Logger.d("GSYVideoPlayer", "setPlay onStartPrepared name=" + item.name);
                }

                @Override
                public void onPlayError(String url, int what, int error, Object... objects) {
                    super.onPlayError(url, what, error, objects);
                    Logger.i("GSYVideoPlayer", "setPlay onPlayError " + what + ",error=" + error);
                    // On error the row falls back to its avatar, and the what and error codes go
                    // into one map in the tracked event.
                    resetItemVideo(helper,item);
                    Map<String, Object> objectMap = new ArrayMap<>();
                    objectMap.put("what", what);
                    objectMap.put("error", error);
                    AnalyticsManager.getInstance().trackFormattedEvent("item_video_play_error", new Object[]{objectMap});
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    Logger.i("GSYVideoPlayer", "setPlay onAutoComplete");
                    // Playback runs once; on completion the row returns to its avatar and
                    // isPlayVideo is cleared.
                    resetItemVideo(helper,item);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    Logger.v("GSYVideoPlayer", "setPlay onPrepared name=" + item.name);
                    videoView.muteAudio();
                    super.onPrepared(url, objects);
                    AnalyticsManager.getInstance().onEvent("item_video_play_start");
                }
            });

        }


        // These setters are called on GSYVideoType itself rather than on this player.
        GSYVideoType.setRenderType(1);
        GSYVideoType.setShowType(4);
        // The player is keyed by the item's aid before setUp and startPlayLogic.
        videoView.setKey(item.aid);
        videoView.getCurrentPlayer().setUp(item.video_url, true, null,null, "");
        videoView.getCurrentPlayer().startPlayLogic();
        // Cleared after starting, so the first buffered progress callback takes the restart branch
        // in the listener.
        item.canPlay = false;
    }
}
