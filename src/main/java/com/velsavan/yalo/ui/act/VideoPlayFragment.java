/*
 * Shows one private video. It reads the video id from its arguments, binds views and click
 * listeners, and receives video data, loading state and like or follow results from a
 * VideoDetailPresenter through the VideoDetailView callbacks. bindVideoInfo plays the video at
 * once when it is paid, has status 2, or the user is premium or VIP; otherwise it shows an unpaid
 * panel with the price. Like and video-call actions pass through AspectJ login-check join points
 * built in a static block, and the numbered listener classes reach private members through the
 * static bridges at the end. shouldPlay and needsRefresh carry state from playVideo and the call
 * listener to onUserVisible.
 */
package com.velsavan.yalo.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.quarario.library.SC;
import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.VideoInfo;
import com.velsavan.yalo.ui.act.main.home.VideoPayPresenter;
import com.velsavan.yalo.ui.video.activity.YaloCallingWait;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.HeartImageView;
import com.velsavan.yalo.widgets.HeartStandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.login.LoginCheckAspect;
import app.login.UserManager;
import app.meta.MethodTag;
import app.ui.base.LazyFragment;
import app.ui.contract.VideoDetailPresenter;
import app.ui.contract.VideoDetailView;
import app.ui.util.ToastUtils;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class VideoPlayFragment extends LazyFragment implements VideoDetailView {
    /**
     * Static parts for the two login-checked methods, filled by initJoinPoints when the class
     * loads.
     */
    public static JoinPoint.StaticPart goToVideoCallJoinPoint;
    public static JoinPoint.StaticPart praiseJoinPoint;
    /**
     * Number of showLoading calls not yet matched by hideLoading. The dialog is dismissed only
     * when this drops to zero or below.
     */
    public int loadingCount;
    /**
     * A single dialog reference: a type 1 call replaces it, and a type 2 call reuses it.
     */
    public DialogFragment loadingDialog;
    /**
     * Read from the arguments in setupContent, and null when the fragment was created without
     * arguments.
     */
    public String videoId;
    /**
     * Null until bindVideoInfo receives a non-null value, so most actions check it first.
     */
    public VideoInfo videoInfo;
    /**
     * Set only through setPresenter, which also starts loading the video.
     */
    public VideoDetailPresenter presenter;
    public HeartStandardGSYVideoPlayer videoPlayer;
    public ImageView followButton;
    public ImageView likeButton;
    public ImageView authorAvatar;
    public HeartImageView heartImageLeft;
    public HeartImageView heartImageRight;
    public ImageView headerAvatar;
    public ImageView closeButton;
    public View videoCoverView;
    public View playerContainer;
    public View unlockOverlay;
    public View unpaidPanel;
    public ImageView lockedCoverImage;
    public ImageView backIcon;
    public TextView buyButton;
    public TextView watchFreeButton;
    public TextView priceHintText;
    /**
     * Set when a like request is sent and cleared in showUnfollowed or showError. While it is
     * set, every further like toggle is ignored.
     */
    public boolean likeRequesting = false;
    /**
     * Set by playVideo once a url is set up, so onUserVisible can start playback that was held
     * back while the page was hidden.
     */
    public boolean shouldPlay;
    /**
     * Set by the video-call listener. onUserVisible clears it and restarts the heart animations.
     */
    public boolean needsRefresh;

    /**
     * Stores the id under the same key that setupContent reads back.
     */
    public static VideoPlayFragment newInstance(String video_id) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("intent_video_bean", video_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupContent() {
        AnalyticsManager.getInstance().onEvent("private_video_activity_enter");
        videoPlayer = (HeartStandardGSYVideoPlayer) findView(R.id.player);
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        videoCoverView = findView(R.id.thumb_layout);
        View fullscreenButton = findView(R.id.thumb_fullscreen);
        // Each listener object holds this fragment and reaches its private members through the
        // static bridges below.
        fullscreenButton.setOnClickListener(new VideoPlayFragment$6(this));
        // Collected here but not used afterwards
        List<View> clickViews = new ArrayList<>();
        if (getActivity() != null) {
            // These ids are looked up by name at runtime in the activity's package, so they are
            // added only while an activity is attached.
            clickViews.add(findView(getResources().getIdentifier("retry_btn", "id", getActivity().getPackageName())));
            clickViews.add(findView(getResources().getIdentifier("start", "id", getActivity().getPackageName())));
        }
        clickViews.add(fullscreenButton);
        // A double tap calls praise(false), which can only like: it does nothing when the video is
        // already liked.
        videoPlayer.setOnTouchDoubleUp(new HeartStandardGSYVideoPlayer.OnTouchDoubleUpListener() {
            @Override
            public void onTouchDoubleUp() {
                praise(false);
            }
        });
        playerContainer = findView(R.id.fl_video_container);
        closeButton = (ImageView) findView(R.id.iv_close);
        closeButton.setOnClickListener(new VideoPlayFragment$7(this));
        followButton = (ImageView) findView(R.id.iv_add);
        likeButton = (ImageView) findView(R.id.iv_fav);
        followButton.setOnClickListener(new VideoPlayFragment$8(this));
        likeButton.setOnClickListener(new VideoPlayFragment$2(this));
        authorAvatar = (ImageView) findView(R.id.iv_person_main);
        authorAvatar.setOnClickListener(new VideoPlayFragment$11(this));
        heartImageLeft = (HeartImageView) findView(R.id.img_heart_left);
        heartImageRight = (HeartImageView) findView(R.id.img_heart_right);
        headerAvatar = (ImageView) findView(R.id.riv_avatar_person);
        unlockOverlay = findView(R.id.v_lock_cover);
        unpaidPanel = findView(R.id.fl_video_unpaid_container);
        lockedCoverImage = (ImageView) findView(R.id.iv_cover);
        backIcon = (ImageView) findView(R.id.iv_back);
        buyButton = (TextView) findView(R.id.btn_buy);
        watchFreeButton = (TextView) findView(R.id.btn_free_watch);
        watchFreeButton.setText(SC.ᘖ(R.string.video_free_watch_text));
        priceHintText = (TextView) findView(R.id.tv_need_price);
        backIcon.setOnClickListener(new VideoPlayFragment$1(this));
        buyButton.setOnClickListener(new VideoPlayFragment$10(this));
        watchFreeButton.setOnClickListener(new VideoPlayFragment$5(this));
        // The created presenter is not stored here; the presenter field is filled only by
        // setPresenter. Without arguments, no presenter is created and videoId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoId = bundle.getString("intent_video_bean");
            new VideoPayPresenter(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released after the base class's onDestroy has run.
        videoPlayer.release();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The player resumes first. Playback is started again only if playVideo set shouldPlay and
        // the player is not already playing.
        videoPlayer.onVideoResume();
        if (!videoPlayer.isInPlayingState() && shouldPlay) {
            videoPlayer.startPlayLogic();
        }
        // One-shot: the flag is cleared, so the hearts restart only on the first visible pass
        // after it was set.
        if (needsRefresh) {
            needsRefresh = false;
            heartImageLeft.startHeartbeat();
            heartImageRight.startHeartbeat();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        videoPlayer.onVideoPause();
    }

    @Override
    public void showLoading() {
        // Defaults to type 2, the reusable loading dialog.
        showLoading(2);
    }

    @Override
    public void showLoading(int type) {
        // Counted for every type, including unknown ones that show nothing, so each call must be
        // matched by hideLoading.
        this.loadingCount++;
        switch (type) {
            case 1:
                // Type 1 makes a new progress dialog and overwrites the reference, even if a
                // dialog is already showing.
                this.loadingDialog = DialogFactory.showProgress(getActivity(), false);
                return;
            case 2:
                // Type 2 creates the loading dialog once. Later calls show the same dialog again,
                // tagged with the activity's local class name, but only when a fragment manager
                // and an activity exist.
                if (this.loadingDialog == null) {
                    this.loadingDialog = DialogFactory.showLoading(getActivity());
                    return;
                } else if (getFragmentManager() != null && getActivity() != null) {
                    this.loadingDialog.show(getFragmentManager(), getActivity().getLocalClassName());
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void hideLoading() {
        // Example: two showLoading calls bring the count to 2. The first hideLoading leaves 1 and
        // keeps the dialog; the second reaches 0 and dismisses it. An extra hide drives the count
        // negative, which also dismisses.
        this.loadingCount--;
        if (this.loadingDialog != null && this.loadingCount <= 0) {
            this.loadingDialog.dismiss();
        }
    }

    public final void bindVideoInfo(VideoInfo videoInfo) {
        // A null result is ignored and keeps any earlier video info.
        if (videoInfo == null) {
            return;
        }
        this.videoInfo = videoInfo;
        // Each call makes a fresh ImageView the player thumbnail and loads the image url into it.
        ImageView thumb = new ImageView(getContext());
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(thumb);
        ImageRequest.ImageRequestBuilder thumbRequest = new ImageRequest.ImageRequestBuilder();
        thumbRequest.setUrl(this.videoInfo.image);
        thumbRequest.setTarget((ImageView) videoPlayer.getThumbImageView());
        thumbRequest.setCacheMode(3);
        ImageLoader2.getInstance().load(getContext(), thumbRequest.build());
        // The same head url is loaded twice, once for the header avatar and once for the author
        // avatar, both circle-cropped.
        ImageRequest.ImageRequestBuilder headerRequest = new ImageRequest.ImageRequestBuilder();
        headerRequest.setUrl(this.videoInfo.head);
        headerRequest.circleCrop();
        headerRequest.setCacheMode(3);
        headerRequest.setTarget(headerAvatar);
        ImageLoader2.getInstance().load(getContext(), headerRequest.build());
        ImageRequest.ImageRequestBuilder authorRequest = new ImageRequest.ImageRequestBuilder();
        authorRequest.setUrl(this.videoInfo.head);
        authorRequest.circleCrop();
        authorRequest.setCacheMode(3);
        authorRequest.setTarget(authorAvatar);
        ImageLoader2.getInstance().load(getContext(), authorRequest.build());
        // The follow button is hidden once the author is followed.
        followButton.setVisibility(this.videoInfo.isFollowed ? View.GONE : View.VISIBLE);
        // The icon reflects is_like, and showUnfollowed redraws it after each like request.
        likeButton.setImageResource(this.videoInfo.is_like ? R.drawable.like : R.drawable.unlike);
        // Any one of these unlocks playback: already paid, status equal to 2, premium, or VIP.
        // Otherwise the player stays hidden behind the unpaid panel.
        if (this.videoInfo.paid || this.videoInfo.status == 2 || UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) {
            playVideo();
            return;
        }
        // In the locked case, the cover image, the price on the buy button and the formatted price
        // hint are shown instead.
        unpaidPanel.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.GONE);
        ImageRequest.ImageRequestBuilder coverRequest = new ImageRequest.ImageRequestBuilder();
        coverRequest.setUrl(this.videoInfo.image);
        coverRequest.centerCrop();
        coverRequest.setPlaceholder(R.drawable.default_photo);
        coverRequest.setTarget(lockedCoverImage);
        ImageLoader2.getInstance().load(getContext(), coverRequest.build());
        if (this.videoInfo != null) {
            this.buyButton.setText(String.valueOf(this.videoInfo.price));
            this.priceHintText.setText(SC.ᘖ(R.string.unlock_gem_price_hint, new Object[]{String.valueOf(this.videoInfo.price)}));
        }
    }

    /**
     * Returns true when the user's gold is below a threshold chosen by type and membership. Type 0
     * uses 56 for premium or VIP and 62 for free users; type 1 uses 9 and 10. For example, a free
     * user with 61 gold and type 0 gives true, while 62 gives false. Any other type gives false.
     */
    public final boolean checkPermission(int type) {
        if (type == 0 && (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) && UserManager.getInstance().getGold() < 56) {
            return true;
        }
        if (type == 0 && UserManager.getInstance().isFreeUser() && UserManager.getInstance().getGold() < 62) {
            return true;
        }
        if (type == 1 && (UserManager.getInstance().isPremium() || UserManager.getInstance().isVip()) && UserManager.getInstance().getGold() < 9) {
            return true;
        }
        return type == 1 && UserManager.getInstance().isFreeUser() && UserManager.getInstance().getGold() < 10;
    }

    /**
     * The userDefine value 1 is what runCallIfLoggedIn hands to the login flow when the user is
     * logged out.
     */
    @MethodTag(userDefine = 1)
    private void goToVideoCall() {
        // No method arguments are bound; the join point carries only this fragment.
        JoinPoint joinPoint = Factory.makeJP(goToVideoCallJoinPoint, this, this);
        runCallIfLoggedIn(this, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void startVideoCall(VideoPlayFragment fragment, JoinPoint joinPoint) {
        // With no video info there is no author to call.
        if (fragment.videoInfo == null) {
            return;
        }
        // When gold is short, only a presenter refresh is triggered; the call is still launched
        // afterwards.
        if (fragment.checkPermission(0) && fragment.presenter != null) {
            fragment.presenter.refresh();
        }
        VChatMsg chatMsg = new VChatMsg();
        chatMsg.isSelfCaller = true;
        chatMsg.aid = fragment.videoInfo.aid;
        chatMsg.type = 0;
        chatMsg.name = fragment.videoInfo.name;
        // Sent as an offset from the stored user timestamp: a current time of 10000 and a stored
        // 4000 give 6000.
        chatMsg.timestamp = System.currentTimeMillis() - UserManager.getInstance().getTimestamp();
        YaloCallingWait.launch(fragment.getContext(), chatMsg, false);
    }

    @Override
    public void showVideoInfo(VideoInfo videoInfo) {
        bindVideoInfo(videoInfo);
    }

    /**
     * Callers go through praise rather than toggleLike so that the login check runs. The flag is
     * boxed to travel as the join point's only argument.
     */
    @MethodTag
    private void praise(boolean isClickBtn) {
        JoinPoint joinPoint = Factory.makeJP(praiseJoinPoint, this, this, Conversions.booleanObject(isClickBtn));
        runPraiseIfLoggedIn(this, isClickBtn, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void toggleLike(VideoPlayFragment fragment, boolean isClickBtn, JoinPoint joinPoint) {
        if (fragment.videoInfo == null) {
            return;
        }
        if (fragment.likeRequesting) {
            return;
        }
        // Button taps send 0 to unlike a liked video and 1 to like an unliked one. Double taps
        // send only 1, and only when the video is not yet liked. The event name appends the state
        // before the change, for example video_like_false for a new like.
        if (isClickBtn) {
            fragment.likeRequesting = true;
            fragment.presenter.sendComment(UserManager.getInstance().getUid(), fragment.videoId, fragment.videoInfo.is_like ? 0 : 1);
            AnalyticsManager.getInstance().onEvent("video_like_" + fragment.videoInfo.is_like);
        } else if (!fragment.videoInfo.is_like) {
            fragment.likeRequesting = true;
            fragment.presenter.sendComment(UserManager.getInstance().getUid(), fragment.videoId, 1);
            AnalyticsManager.getInstance().onEvent("video_like_" + fragment.videoInfo.is_like);
        }
    }

    @Override
    public void showFollowed() {
        // Hides the follow button. isFollowed may already be true, because the follow listener
        // sets it before sending the request.
        AnalyticsManager.getInstance().onEvent("video_play_follow_succeed");
        followButton.setVisibility(View.GONE);
        videoInfo.isFollowed = true;
    }

    @Override
    public void showUnfollowed() {
        // Clears the pending flag that toggleLike set, then flips is_like and redraws the icon.
        // videoInfo must be non-null here, which toggleLike checked before sending.
        likeRequesting = false;
        videoInfo.is_like = !videoInfo.is_like;
        likeButton.setImageResource(videoInfo.is_like ? R.drawable.like : R.drawable.unlike);
    }

    @Override
    public void showError(int code, String message) {
        // Clears the pending flag so the user can like again. An empty or null message shows no
        // toast.
        likeRequesting = false;
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void setPresenter(VideoDetailPresenter presenter) {
        this.presenter = presenter;
        // Loading starts as soon as the presenter is attached, using the id read in setupContent.
        this.presenter.loadVideo(videoId);
    }

    @Override
    public void onVideoUpdated() {
        // Runs the whole playVideo path again, including setting the source.
        playVideo();
    }

    @Override
    public void onFollowRestricted() {
        // Shown when following is refused, with two string resources for the dialog.
        DialogFactory.showNotPremiumDialog(getContext(), R.string.video_play_fragment_show_not_premium_dialog, R.string.video_play_fragment_show_not_premium_dialog_2);
    }

    static {
        // Fills the static join point parts when the class loads, before any praise or
        // goToVideoCall call builds a join point.
        initJoinPoints();
    }

    /**
     * Direction of the fade that animateVisibility runs.
     */
    public enum VisibilityState {
        STATE_SHOW, STATE_HIDDEN
    }

    /**
     * Shows the player and hides the unpaid panel. A source is set up only for a non-empty url,
     * and it starts at once only while the page is visible to the user; otherwise onUserVisible
     * starts it. The callback is installed on every call, even without a url.
     */
    public final void playVideo() {
        AnalyticsManager.getInstance().onEvent("private_video_play_success");
        playerContainer.setVisibility(View.VISIBLE);
        unpaidPanel.setVisibility(View.GONE);
        videoPlayer.setVisibility(View.VISIBLE);

        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.url)) {
            shouldPlay = true;
            // setUp gets the url and an empty title. The GSYVideoType setters that follow are
            // static, so they are not limited to this player.
            videoPlayer.setUp(videoInfo.url, true, "");
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            GSYVideoType.setRenderType(0);
            // While the page is hidden, onUserVisible starts playback later, because shouldPlay is
            // now true.
            if (getUserVisibleHint()) {
                videoPlayer.startPlayLogic();
            }


        }

        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // Once the video is prepared, the thumbnail and cover are hidden and the hearts
                // stop.
                super.onPrepared(url, objects);
                videoPlayer.getThumbImageView().setVisibility(View.INVISIBLE);
                videoCoverView.setVisibility(View.GONE);
                heartImageLeft.stopHeartbeat();
                heartImageRight.stopHeartbeat();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                videoPlayer.getThumbImageView().setVisibility(View.VISIBLE);
                // At the end of playback, users for whom isFemale is false see the cover again,
                // the hearts restart, and the locked cover and overlay fade in. Other users get
                // only the thumbnail back.
                if (!UserManager.getInstance().isFemale()) {
                    playerContainer.setVisibility(View.VISIBLE);
                    heartImageLeft.startHeartbeat();
                    heartImageRight.startHeartbeat();
                    videoCoverView.setVisibility(View.VISIBLE);
                    showWithDelay(lockedCoverImage, unlockOverlay);
                }
            }
        });
    }

    public final void showWithDelay(View imageView, View gradientBottom) {
        // Timeline: the image fades in from 0 to 1000 ms. The overlay stays invisible until 1000
        // ms, then fades in until 2500 ms.
        animateVisibility(imageView, VisibilityState.STATE_SHOW, 1000);
        gradientBottom.setVisibility(View.INVISIBLE);
        gradientBottom.postDelayed(() -> {
            animateVisibility(gradientBottom, VisibilityState.STATE_SHOW, 1500);
        }, 1000);
    }

    public final void animateVisibility(View view, VisibilityState state, long duration) {
        float fromAlpha;
        float toAlpha;
        // STATE_SHOW makes the view visible before fading alpha from 0 to 1. STATE_HIDDEN sets it
        // invisible first and animates from 1 to 0.
        if (state == VisibilityState.STATE_SHOW) {
            fromAlpha = 0;
            toAlpha = 1;
            view.setVisibility(View.VISIBLE);
        } else if (state == VisibilityState.STATE_HIDDEN) {
            view.setVisibility(View.INVISIBLE);
            fromAlpha = 1;
            toAlpha = 0;
        } else {
            // Reached only when state is null, which animates from 0 to 0.
            fromAlpha = 0;
            toAlpha = 0;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);

        alphaAnimation.setDuration(duration);
        // fillAfter holds the final alpha at the end. The listener then clears the animation, so
        // the view falls back to its plain visibility.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The animation is attached to the view and then started.
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    // Starts the call for logged-in users, otherwise hands the annotation's userDefine to the login flow
    public static final void runCallIfLoggedIn(VideoPlayFragment fragment, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // The cast assumes the join point describes a method.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        // Without a signature or method, the call runs with no login check.
        if (signature == null || signature.getMethod() == null) {
            startVideoCall(fragment, proceedingJoinPoint);
            return;
        }
        MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
        // A method without MethodTag stops here, and the call never starts.
        if (methodTag == null) {
            return;
        }
        // Logged-in users go straight to the call.
        if (LoginManager.getInstance().isLoggedIn()) {
            startVideoCall(fragment, proceedingJoinPoint);
            return;
        }
        // Logged-out users are handed to the login flow with the tag's userDefine value, which is
        // 1 for goToVideoCall.
        LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
    }

    // Toggles the like for logged-in users, otherwise hands the annotation's userDefine to the login flow
    public static final void runPraiseIfLoggedIn(VideoPlayFragment fragment, boolean arg, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Same flow as runCallIfLoggedIn, with the boolean forwarded to toggleLike.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (signature == null || signature.getMethod() == null) {
            toggleLike(fragment, arg, proceedingJoinPoint);
            return;
        }
        MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
        if (methodTag == null) {
            return;
        }
        if (LoginManager.getInstance().isLoggedIn()) {
            toggleLike(fragment, arg, proceedingJoinPoint);
            return;
        }
        // praise carries MethodTag with no userDefine set, so the annotation's default value is
        // passed.
        LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
    }

    public static void initJoinPoints() {
        // Each static part records the method name, declaring class, parameter types and names,
        // and return type. The MethodSignature lookups above resolve methods from these.
        Factory factory = new Factory("VideoPlayFragment.java", VideoPlayFragment.class);
        goToVideoCallJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goToVideoCall", "com.velsavan.yalo.ui.act.VideoPlayFragment", "", "", "", "void"), 228);
        praiseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "praise", "com.velsavan.yalo.ui.act.VideoPlayFragment", "boolean", "canCel", "", "void"), 265);
    }

    /**
     * The static bridges below let the numbered listener classes read fields and call the private
     * praise, goToVideoCall and playVideo from outside.
     */
    public static VideoDetailPresenter getPresenter(VideoPlayFragment fragment) {
        return fragment.presenter;
    }

    public static HeartImageView getHeartImageRight(VideoPlayFragment fragment) {
        return fragment.heartImageRight;
    }

    public static ImageView getLockedCoverImage(VideoPlayFragment fragment) {
        return fragment.lockedCoverImage;
    }

    public static void invokePlayVideo(VideoPlayFragment fragment) {
        fragment.playVideo();
    }

    public static View getPlayerContainer(VideoPlayFragment fragment) {
        return fragment.playerContainer;
    }

    public static View getUnlockOverlay(VideoPlayFragment fragment) {
        return fragment.unlockOverlay;
    }

    public static HeartImageView getHeartImageLeft(VideoPlayFragment fragment) {
        return fragment.heartImageLeft;
    }

    public static View getVideoCoverView(VideoPlayFragment fragment) {
        return fragment.videoCoverView;
    }

    public static String getVideoId(VideoPlayFragment fragment) {
        return fragment.videoId;
    }

    public static void invokeGoToVideoCall(VideoPlayFragment fragment) {
        fragment.goToVideoCall();
    }

    public static HeartStandardGSYVideoPlayer getVideoPlayer(VideoPlayFragment fragment) {
        return fragment.videoPlayer;
    }

    public static void invokePraise(VideoPlayFragment fragment, boolean isClickBtn) {
        fragment.praise(isClickBtn);
    }

    public static VideoInfo getVideoInfo(VideoPlayFragment fragment) {
        return fragment.videoInfo;
    }

    /**
     * Returns the value it was given, not the previous one.
     */
    public static boolean setNeedsRefresh(VideoPlayFragment fragment, boolean needsRefresh) {
        fragment.needsRefresh = needsRefresh;
        return needsRefresh;
    }

    /**
     * Bridge to showWithDelay for callers outside this class.
     */
    public static void invokeShowWithDelay(VideoPlayFragment fragment, View imageView, View gradientBottom) {
        fragment.showWithDelay(imageView, gradientBottom);
    }

}
