/*
 * Shows one private video: it loads the video's details through a VideoDetailPresenter, then
 * either plays the video or shows a blurred, priced lock screen. Taps on like, follow, buy,
 * try-free, back, close, the avatar and the unpaid mask go through the VelsaVanPlay$N listeners.
 * initData reads the video key from the intent and creates the presenter, and setPresenter starts
 * loadVideo. The VideoDetailView callbacks (showVideoInfo, showFollowed, showUnfollowed, showError
 * and the loading methods) then update the screen. Like requests go through praise, whose login
 * check runs before praiseBody sends anything. The likeInProgress flag and the locally flipped
 * is_like keep the icon in step with replies.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.VideoInfo;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.HeartImageView;
import com.velsavan.yalo.widgets.HeartStandardGSYVideoPlayer;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.ui.contract.VideoDetailPresenter;
import app.ui.contract.VideoDetailView;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.base.BaseToolbarActivity;
import app.login.LoginCheckAspect;
import app.login.UserManager;
import app.meta.MethodTag;
import app.ui.util.ToastUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VelsaVanPlay extends BaseToolbarActivity implements VideoDetailView {
    /**
     * Set by initJoinPoints in the static block; praise builds every join point from it.
     */
    public static JoinPoint.StaticPart praiseStaticPart;
    public HeartStandardGSYVideoPlayer videoPlayer;
    public VideoDetailPresenter presenter;
    public VideoInfo videoInfo;
    /**
     * The video key taken from the intent extra. It is passed to loadVideo, to each like request
     * and to the block request.
     */
    public String videoBean;
    public ImageView backButton;
    public ImageView followButton;
    public ImageView authorAvatar;
    public ImageView headImage;
    public ImageView likeButton;
    public HeartImageView leftHeart;
    public HeartImageView rightHeart;
    public View playContainer;
    public View hintView;
    public View lockOverlay;
    public ImageView coverImage;
    public ImageView closeButton;
    public TextView buyText;
    public TextView watchFreeText;
    public TextView priceHint;

    public View paidOverlay;
    public boolean pendingRefresh; // flag for restart heartbeat
    /**
     * Pending-load counter. showLoading(int) adds one per call and hideLoading subtracts one. The
     * tagged dialog is dismissed only when the count reaches zero or below.
     */
    public int loadingCount;
    public DialogFragment loadingDialog;
    /**
     * Set just before a like request is sent and cleared in showUnfollowed or showError. While it
     * is true, further like taps are dropped.
     */
    public boolean likeInProgress = false;//点赞请求服务器过程中，分防抖和请求同步

    static {
        initJoinPoints();
    }

    /**
     * These static accessors let the listener classes reach this activity's fields and return them
     * unchanged. getVideoInfo therefore yields null until bindVideoInfo has stored a video.
     */
    public static VideoInfo getVideoInfo(VelsaVanPlay que) {
        return que.videoInfo;
    }

    public static VideoDetailPresenter getPresenter(VelsaVanPlay play) {
        return play.presenter;
    }

    public static String getVideoBean(VelsaVanPlay play) {
        return play.videoBean;
    }

    public static HeartStandardGSYVideoPlayer getVideoPlayer(VelsaVanPlay play) {
        return play.videoPlayer;
    }

    public static View getPlayContainer(VelsaVanPlay play) {
        return play.playContainer;
    }

    public static View getPaidOverlay(VelsaVanPlay play) {
        return play.paidOverlay;
    }

    public static ImageView getCoverImage(VelsaVanPlay play) {
        return play.coverImage;
    }

    public static View getHintView(VelsaVanPlay play) {
        return play.hintView;
    }

    public static HeartImageView getLeftHeart(VelsaVanPlay play) {
        return play.leftHeart;
    }

    public static HeartImageView getRightHeart(VelsaVanPlay play) {
        return play.rightHeart;
    }

    /**
     * Returns the value it stored, not the previous one.
     */
    public static boolean setPendingRefresh(VelsaVanPlay play, boolean pendingRefresh) {
        play.pendingRefresh = pendingRefresh;
        return pendingRefresh;
    }

    public static void startPlayback(VelsaVanPlay play) {
        play.playVideo();
    }

    public static void praise(VelsaVanPlay play, boolean canCel) {
        play.praise(canCel);
    }

    public static void showHintAndFade(VelsaVanPlay play, View mainView, View hintView) {
        play.showHintAndFade(mainView, hintView);
    }

   @Override
    public void initData(Bundle savedInstanceState) {
       Intent intent = getIntent();
       if (intent != null) {
           videoBean = intent.getStringExtra("intent_video_bean");
           // videoBean has to be assigned before a presenter is attached, because setPresenter
           // passes it to loadVideo straight away.
           new VideoPayPresenter(this);//加载模块
       }
   }


    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void showError(int code, String msg) {
        // Clearing the guard here keeps a failed like request from blocking every later like tap.
        // A null or empty message shows no toast.
        likeInProgress = false;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void setPresenter(VideoDetailPresenter presenter) {
        this.presenter = presenter;
        // Loading starts as soon as a presenter is attached.
        this.presenter.loadVideo(videoBean);
    }

    @Override
    public void showVideoInfo(VideoInfo videoInfo) {
        bindVideoInfo(videoInfo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on initViews having found the player.
        videoPlayer.release();

    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        // The flag is set by the unpaid-mask listener, which stops both hearts before opening the
        // homepage. The first resume afterwards restarts them and clears the flag, so later
        // resumes leave the hearts alone.
        if (pendingRefresh) {
            pendingRefresh = false;
            leftHeart.startHeartbeat();
            rightHeart.startHeartbeat();
        }
    }

    @Override
    public void initViews() {
        AnalyticsManager.getInstance().onEvent("private_video_activity_enter");
        videoPlayer = findViewById(R.id.detail_player);
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);

        paidOverlay = findViewById(R.id.mask_paid);
        View clickView = findViewById(R.id.mask_unpaid);

        clickView.setOnClickListener(new VelsaVanPlay$4(this));

        ArrayList<View> views = new ArrayList<>();
        views.add(findViewById(getResources().getIdentifier("retry_btn", "id", getPackageName()))); // 重播键
        views.add(findViewById(getResources().getIdentifier("start", "id", getPackageName()))); // 开始键
        views.add(clickView);
        // A double tap only ever adds a like: with false, praiseBody sends nothing when the video
        // is already liked.
        videoPlayer.setOnTouchDoubleUp(() -> praise(false));

        playContainer = findViewById(R.id.ll_preview);
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new VelsaVanPlay$8(this));
        followButton = findViewById(R.id.follow);
        likeButton = findViewById(R.id.iv_like);
        followButton.setOnClickListener(new VelsaVanPlay$2(this));

        //如果点击第一次，图片变亮，就是赞，如果不亮，点击就是取消赞。
        likeButton.setOnClickListener(new VelsaVanPlay$11(this));

        authorAvatar = findViewById(R.id.user_head);
        authorAvatar.setOnClickListener(new VelsaVanPlay$1(this));
        leftHeart = findViewById(R.id.heart_left);
        rightHeart = findViewById(R.id.heart_right);
        headImage = findViewById(R.id.iv_head);
        hintView = findViewById(R.id.tv_hint);
        lockOverlay = findViewById(R.id.mask_lock);
        coverImage = findViewById(R.id.imageView1);
        closeButton = findViewById(R.id.close);
        buyText = findViewById(R.id.buy_text);
        watchFreeText = findViewById(R.id.watch_free_text);
        priceHint = findViewById(R.id.buy_hint);

        closeButton.setOnClickListener(new VelsaVanPlay$10(this));

        buyText.setOnClickListener(new VelsaVanPlay$5(this));

        watchFreeText.setOnClickListener(new VelsaVanPlay$12(this));

    }

    @Override
    public void onVideoUpdated() {

        playVideo();
    }

    @Override
    public void onFollowRestricted() {
        DialogFactory.showNotPremiumDialog(VelsaVanPlay.this, R.string.free_charge, R.string.charge_info);
    }

    /**
     * 点赞，需要登录
     */
    @MethodTag
    private void praise(boolean canCel) {
        // The boolean is boxed because the join point keeps its arguments as objects.
        JoinPoint joinPoint = Factory.makeJP(praiseStaticPart, this, this, Conversions.booleanObject(canCel));
        praiseAround(this, canCel, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * 登录检查切面
     */
    public static final void praiseAround(VelsaVanPlay play, boolean canCel, JoinPoint joinPoint,
            LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // If praise's @MethodTag cannot be found, nothing runs. A logged-in user reaches
        // praiseBody. Anyone else gets LoginManager's handling for the tag's userDefine, and no
        // request is sent. A missing signature or method skips the login check, and the body runs
        // directly.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
            if (methodTag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                praiseBody(play, canCel, proceedingJoinPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
            }
        } else {
            praiseBody(play, canCel, proceedingJoinPoint);
        }
    }

    /**
     * Sends 1 to like and 0 to remove a like. With canCel false, it sends 1 only when is_like is
     * false and otherwise does nothing. With canCel true it toggles: is_like true sends 0 and
     * false sends 1. The event name carries the state before the reply, for example
     * video_like_false when liking.
     */
    public static final void praiseBody(VelsaVanPlay play, boolean canCel, JoinPoint joinPoint) {
        if (play.videoInfo == null) {
            return;
        }
        // Drops taps while a request is outstanding; showUnfollowed or showError clears the flag.
        if(play.likeInProgress){
            return ;
        }
        if(!canCel){
            if(!play.videoInfo.is_like){
                play.likeInProgress = true;
                play.presenter.sendComment(UserManager.getInstance().getUid(),play.videoBean, 1);
                AnalyticsManager.getInstance().onEvent("video_like_"+play.videoInfo.is_like);
            }
        }else{
            play.likeInProgress = true;
            play.presenter.sendComment(UserManager.getInstance().getUid(),play.videoBean, play.videoInfo.is_like ? 0 : 1);
            AnalyticsManager.getInstance().onEvent("video_like_"+play.videoInfo.is_like);
        }
    }

    @Override
    public void showFollowed() {
        AnalyticsManager.getInstance().onEvent("video_play_follow_succeed");
        followButton.setVisibility(View.GONE);
        videoInfo.isFollowed = true;
    }
    @Override
    public void showUnfollowed() {
        // likeInProgress is cleared here on success and in showError on failure. is_like is
        // flipped locally instead of being read back, so each successful request must arrive here
        // exactly once to keep the icon in step.
        likeInProgress = false;
        videoInfo.is_like = !videoInfo.is_like;
        likeButton.setImageResource(videoInfo.is_like ? R.drawable.new_like_s : R.drawable.new_like_n);
    }

    /**
     * 视频信息获取注入
     *
     * @param videoInfo
     */
    public final void bindVideoInfo(VideoInfo videoInfo) {
        // A null delivery leaves the previously bound video and views untouched.
        if (videoInfo == null) {
            return;
        }
        this.videoInfo = videoInfo;
        // A fresh thumbnail view is created on each bind, so repeated binds do not share one image
        // view.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        //设置Thumb 图片
        ImageRequest.Builder thumbBuilder = new ImageRequest.Builder();
        thumbBuilder.url(videoInfo.image);
        thumbBuilder.target((ImageView) videoPlayer.getThumbImageView());
        thumbBuilder.setType(3);
        ImageLoader2.getInstance().load(VelsaVanPlay.this, thumbBuilder.build());
        //设置头像
        ImageRequest.Builder headBuilder = new ImageRequest.Builder();
        headBuilder.url(videoInfo.head);
        headBuilder.circleCrop();
        headBuilder.setType(3);
        headBuilder.target(headImage);
        ImageLoader2.getInstance().load(VelsaVanPlay.this, headBuilder.build());
        ImageRequest.Builder avatarBuilder = new ImageRequest.Builder();
        avatarBuilder.url(videoInfo.head);
        avatarBuilder.circleCrop();
        avatarBuilder.setType(3);
        avatarBuilder.target(authorAvatar);
        ImageLoader2.getInstance().load(VelsaVanPlay.this, avatarBuilder.build());
        followButton.setVisibility(videoInfo.isFollowed ? View.GONE : View.VISIBLE);
        likeButton.setImageResource(videoInfo.is_like ? R.drawable.new_like_s : R.drawable.new_like_n);

        // 根据付费状态来展示视频
        if (videoInfo.paid || videoInfo.status == 2 || UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
            playVideo();
        } else {

            //显示付费遮罩
            lockOverlay.setVisibility(View.VISIBLE);
            // The player is hidden until playVideo makes it visible again, for example after
            // try-free.
            videoPlayer.setVisibility(View.GONE);
            //设置封面,没付款,显示遮罩
            ImageRequest.Builder coverBuilder = new ImageRequest.Builder();
            coverBuilder.url(videoInfo.image);
            coverBuilder.blur();
            coverBuilder.placeholder(R.drawable.default_avatar_big);
            coverBuilder.target(coverImage);
            ImageLoader2.getInstance().load(VelsaVanPlay.this, coverBuilder.build());
            //设置买按钮
            if (videoInfo != null) {
                buyText.setText(String.valueOf(videoInfo.price));
                priceHint.setText(getString(R.string.detail_video_price, String.valueOf(videoInfo.price)));
            }

        }
    }

    public final void playVideo() {
        AnalyticsManager.getInstance().onEvent("private_video_play_success");
        playContainer.setVisibility(View.VISIBLE);
        lockOverlay.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);
        // With no URL the player is still shown, but nothing is set up or started.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.url)) {
            videoPlayer.setUp(videoInfo.url, true, "");
            GSYVideoType.setShowType(0);
            GSYVideoType.setRenderType(0);
            videoPlayer.startPlayLogic();
        }
        // Each call replaces the previous callback, so only the latest one reacts to player
        // events.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Once playback is ready, the thumbnail and the paid overlay are hidden, and the
                // hearts stop so they do not animate over the video.
                videoPlayer.getThumbImageView().setVisibility(View.INVISIBLE);
                paidOverlay.setVisibility(View.GONE);
                leftHeart.stopHeartbeat();
                rightHeart.stopHeartbeat();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                videoPlayer.getThumbImageView().setVisibility(View.VISIBLE);
                // At the end of the video, non-female users get the container, the beating hearts,
                // the paid overlay and the fading hint; female users only see the thumbnail again.
                if (!UserManager.getInstance().isFemale()) {//不是女性就显示电话
                    playContainer.setVisibility(View.VISIBLE);
                    leftHeart.startHeartbeat();
                    rightHeart.startHeartbeat();
                    paidOverlay.setVisibility(View.VISIBLE);
                    showHintAndFade(coverImage, hintView);
                }
            }
        });
    }

    @Override
    public void showLoading(int type) {
        // Example: two showLoading calls followed by one hideLoading leave the count at 1, and the
        // dialog stays up; the second hideLoading reaches 0 and dismisses it. Types other than 1
        // and 2 only raise the count.
        loadingCount++;
        switch (type) {
            case 1: {
                loadingDialog = DialogFactory.showProgress(this, false);
                // The progress dialog closes itself after 8000 ms even if hideLoading never runs.
                dismissLater(8000, loadingDialog);//设置8秒后自动消失

                break;
            }
            case 2: {
                // An earlier dialog is reused and shown again under the local class name tag that
                // hideLoading looks up.
                if (loadingDialog == null) {
                    loadingDialog = DialogFactory.showLoading(this);
                } else {
                    loadingDialog.show(getSupportFragmentManager(), this.getLocalClassName());
                }
                break;
            }
        }
    }

    public void dismissLater(long delay, final DialogFragment dialog) {
        // The dialog captured when posting is dismissed after delay ms, even if loadingDialog has
        // been replaced since; a null dialog is skipped.
        this.getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, delay);
    }

    @Override
    public void showLoading() {
        showLoading(2);
    }

    @Override
    public void hideLoading() {
        loadingCount--;
        // The field is replaced by a lookup under the local class name tag. Only a dialog shown
        // under that tag is dismissed, and without one the count still drops.
        loadingDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(this.getLocalClassName());
        if (loadingDialog != null && loadingCount <= 0) {
            loadingDialog.dismiss();
        }
    }


    /**
     * 展示提示并渐显
     *
     * @param mainView
     * @param hintView
     */
    public final void showHintAndFade(View mainView, View hintView) {
        // Example: mainView fades in over 1000 ms. The hint is hidden at once, then after 1000 ms
        // it fades in over 1500 ms, so it is fully visible about 2500 ms after the call.
        int duration = 1000;
        animateVisibility(mainView, VisibilityState.STATE_SHOW, duration);
        hintView.setVisibility(View.INVISIBLE);
        hintView.postDelayed(() -> animateVisibility(hintView, VisibilityState.STATE_SHOW, duration + 500), duration*1);
    }

    public enum VisibilityState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    public final void animateVisibility(View view, VisibilityState state, long duration) {
        float toAlpha = 1.0f;
        float fromAlpha = 0.0f;
        // SHOW makes the view visible and animates alpha from 0 to 1; HIDDEN makes it invisible
        // and animates from 1 to 0.
        if (state == VisibilityState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);

        } else if (state == VisibilityState.STATE_HIDDEN) {
            view.setVisibility(View.INVISIBLE);
            toAlpha = 0.0f;
            fromAlpha = 1.0f;
        } else {
            toAlpha = 0.0f;
        }
        Animation inAlpha = new AlphaAnimation(fromAlpha, toAlpha);
        inAlpha.setDuration(duration);
        // Fill-after holds the end alpha until onAnimationEnd clears the animation, after which
        // the view draws at its plain alpha.
        inAlpha.setFillAfter(true);
        inAlpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(inAlpha);
        inAlpha.start();
    }


    public static void initJoinPoints() {
        Factory factory = new Factory("VelsaVanPlay.java", VelsaVanPlay.class);
        // Builds the static part for praise(boolean); praiseAround later reads praise's @MethodTag
        // from the method this signature resolves to.
        praiseStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("2", "praise", "com.velsavan.yalo.ui.act.main.home.VelsaVanPlay", "boolean", "canCel", "", "void"), 199);

    }

}
