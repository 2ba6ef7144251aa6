/*
 * Plays a looping video from the "video_url" intent extra and ties a lucky gift to playback
 * progress. The progress listener asks the presenter for the gift once, after 40% of the video has
 * played. showLuckyGift stores the result, and once progress passes 98% with a gift stored,
 * playback pauses and the gift dialog is shown once. The two boolean flags and luckyGift are
 * shared state between these callbacks, and video playback follows the activity's pause, resume
 * and destroy events.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanc.LuckyGiftResponse;
import com.velsavan.yalo.widgets.DialogFactory;

import app.ui.contract.LuckyGiftPresenter;
import app.ui.contract.LuckyGiftPresenterImpl;
import app.ui.contract.LuckyGiftView;
import app.analytics.AnalyticsManager;
import app.ui.base.BaseToolbarActivity;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

public class YaloSantaVideoPlay extends BaseToolbarActivity implements LuckyGiftView {
    public LuckyGiftPresenter presenter;
    public StandardGSYVideoPlayer videoPlayer;
    /**
     * Set before the fetch, so the gift is requested at most once per activity instance, even
     * across loops.
     */
    public boolean progressReported;
    /**
     * Keeps the dialog to a single showing, although looping crosses 98% on every pass.
     */
    public boolean dialogShown;
    /**
     * Null until showLuckyGift runs, so the dialog step waits for it.
     */
    public LuckyGiftResponse luckyGift;

    @Override
    public int getLayoutId() {
        return R.layout.act_yalo_santa_video;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view).init();
    }

    @Override
    public void initViews() {
        videoPlayer = findViewById(R.id.video_player_id);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        videoPlayer.setThumbImageView(imageView);
        String videoUrl = getIntent().getStringExtra("video_url");
        playVideo(videoUrl);
        // The presenter is created after playback has started; progress callbacks that run before
        // setPresenter skip the fetch without setting the flag, so it still happens on a later
        // callback.
        new LuckyGiftPresenterImpl(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    public final void playVideo(String url) {
        AnalyticsManager.getInstance().onEvent("private_video_play_success");
        // The second argument turns on caching while playing, and the title is empty.
        videoPlayer.setUp(url, true, "");
        GSYVideoType.setShowType(0);
        GSYVideoType.setRenderType(0);
        videoPlayer.getCurrentPlayer().setLooping(true);
        videoPlayer.startPlayLogic();
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPlayError(String url, int what, int extra, Object... objects) {
                super.onPlayError(url, what, extra, objects);

                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("what", what);
                map.put("error", extra);
                // The player's two error codes are sent in one map under the keys "what" and
                // "error".
                AnalyticsManager.getInstance().trackFormattedEvent("christmas_video_play_error", new Object[]{map});
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // The thumbnail covers the player while it prepares and is hidden again in
                // onPrepared.
                videoPlayer.getThumbImageView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                videoPlayer.getThumbImageView().setVisibility(View.INVISIBLE);
            }
        });
        videoPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Request the lucky gift once, after 40% of the video has played
                if (progress > 40 && !progressReported && presenter != null) {
                    progressReported = true;
                    presenter.fetchLuckyGift();
                }
                // Near the end, pause and show the gift dialog once
                if (progress > 98 && !dialogShown && luckyGift != null) {
                    // If the gift arrives only after progress has passed 98, the dialog appears on
                    // a later callback above 98, which with looping may be on the next pass.
                    dialogShown = true;
                    videoPlayer.onVideoPause();
                    DialogFactory.showChristmasBox(YaloSantaVideoPlay.this, luckyGift);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video whenever the activity leaves the foreground; onResume below resumes it.
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    public void showError(int errCode, String err) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLuckyGift(LuckyGiftResponse luckyGiftResponse) {
        // Only stored here; the progress listener decides when the dialog is shown.
        this.luckyGift = luckyGiftResponse;
    }

    @Override
    public void setPresenter(LuckyGiftPresenter presenter) {
        this.presenter = presenter;
    }
}
