/*
 * Screen for recording a short clip, previewing it in a looping player and uploading it. Clicks
 * drive the flow: the record button starts a countdown and then recording, and when the button
 * reports completion the retake and upload controls appear and the clip plays back. Uploads go
 * through a VideoUploadPresenter, which also holds every timer subscription via addDisposable, so
 * countdown, playback and delayed dismissals only run while a presenter is set. The
 * VideoUploadView callbacks show or hide the progress and result dialogs. Pausing releases the
 * player and finishes the screen.
 */
package com.velsavan.yalo.ui.act.me.mec.record;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewb.RecordBtn;

import java.util.concurrent.TimeUnit;

import app.core.base.module.video.record.upload.mvp.BaseActivity;
import app.upload.presenter.VideoUploadPresenter;
import app.upload.presenter.VideoUploadPresenterImpl;
import app.upload.presenter.VideoUploadView;
import app.analytics.AnalyticsManager;
import app.misc.ui.FileUtils2;
import app.ui.util.TimerObservables;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class VelsaVanRecord extends BaseActivity implements VideoUploadView, View.OnClickListener {
    /**
     * Plays the recorded clip; stays GONE until the player reports prepared, and is released on
     * retake, showPreparing, pause and destroy.
     */
    public StandardGSYVideoPlayer videoPlayer;
    public TextView countdownView;

    /**
     * Null until setPresenter runs; every use is null-checked.
     */
    public VideoUploadPresenter presenter;
    /**
     * Progress dialog created by the first showLoading and reused afterwards.
     */
    public DialogFragment dialog;
    /**
     * Starts false and flips on each camera icon click, before the icon is updated and
     * switchCamera is called.
     */
    public boolean backCamera;
    /**
     * Flips on each beauty icon click, which picks its icon and analytics event from the new
     * value.
     */
    public boolean beautyEnabled;

    /**
     * Resets the screen for a new take the same way retake does, then shows the upload dialog with
     * true and has it dismissed 3000 ms later.
     */
    @Override
    public void showPreparing() {
        ViewUtils.setEnabled(recordButton, true);
        ViewUtils.setVisibility(videoPlayer, View.GONE);
        videoPlayer.release();
        showRecordingViews();
        dismissAfterDelay(DialogFactory.showUploadRecordVideoDialog(this, true));
    }

    @Override
    public void showFailure(long contentId) {

    }

    /**
     * Same delayed-dismiss upload dialog as showPreparing, but with false.
     */
    @Override
    public void showError() {
        dismissAfterDelay(DialogFactory.showUploadRecordVideoDialog(this, false));
    }

    /**
     * Routes all seven controls to onClick, caches the player, countdown and record button, and
     * creates the presenter.
     */
    @Override
    public void initViews() {
        ViewUtils.setOnClickListener(findViewById(R.id.backVLOGs), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iconIntroducePayment), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iconBeauty), this);
        ViewUtils.setOnClickListener(findViewById(R.id.iconCamera), this);
        ViewUtils.setOnClickListener(findViewById(R.id.try_to_re_shoot), this);
        ViewUtils.setOnClickListener(findViewById(R.id.upload_to_release), this);
        ViewUtils.setOnClickListener(findViewById(R.id.btn_record), this);

        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.video_player);
        countdownView = (TextView) findViewById(R.id.countdown);
        recordButton = (RecordBtn) findViewById(R.id.btn_record);
        // A maximum of 12 * 1000 = 12000 is given to the record button.
        recordButton.setMax(12 * 1000);
        recordButton.setOnRecordListener(new RecordBtn.OnRecordListener() {
            @Override
            public void onComplete() {
                // Switches to the retake and upload controls, stops recording, then schedules
                // playback of videoFile.
                showIdleViews();
                stopRecording();
                playRecordedVideo();
            }
        });

        // The new instance is not kept here; presenter is only assigned through setPresenter.
        new VideoUploadPresenterImpl(this);
    }

    @Override
    public void setPresenter(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUploadComplete(String path, long contentId) {
        // Hands the path back to the presenter's prepareUpload when a presenter is set.
        if (presenter != null)
            presenter.prepareUpload(path);
    }

    @Override
    public void showLoading() {
        // The first call creates the progress dialog. Later calls show the same fragment again.
        if (dialog == null)
            dialog = DialogFactory.showProgress(this, getResources().getString(R.string.loading), new BackKeyListener(this));
        else dialog.show(getSupportFragmentManager(), getLocalClassName());
    }

    @Override
    public void hideLoading() {
        // Only dismisses the progress dialog, if one was ever created.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is cleaned up before the player is released; videoPlayer is used
        // unchecked, so initViews must have run.
        if (presenter != null)
            presenter.onDestroy();
        videoPlayer.release();
    }

    @Override
    public void onClick(View v) {
        // The base class gets every click before the switch handles it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backVLOGs:
                AnalyticsManager.getInstance().onEvent("click_close_video_record");
                finish();
                break;

            case R.id.btn_record:
                AnalyticsManager.getInstance().onEvent("click_to_start_video_record");
                startCountdown();
                break;

            case R.id.iconIntroducePayment:
                AnalyticsManager.getInstance().onEvent("click_show_vlog_instructions");
                DialogFactory.showRulesDialog(this);
                break;

            case R.id.iconCamera:
                // The flag flips first, so the icon and event match the camera now chosen; from
                // the initial false, the first click selects the back camera.
                backCamera = !backCamera;
                if (backCamera) {
                    AnalyticsManager.getInstance().onEvent("click_to_back_camera");
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iconCamera), R.mipmap.ic_vlog_camera_back);
                } else {
                    AnalyticsManager.getInstance().onEvent("click_to_front_camera");
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iconCamera), R.mipmap.ic_vlog_camera_front);
                }
                switchCamera(findViewById(R.id.iconCamera));
                break;

            case R.id.iconBeauty:
                beautyEnabled = !beautyEnabled;
                if (beautyEnabled) {
                    AnalyticsManager.getInstance().onEvent("click_close_beauty");
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iconBeauty), R.mipmap.ic_vlog_beauty_close);
                } else {
                    AnalyticsManager.getInstance().onEvent("click_open_beauty");
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iconBeauty), R.mipmap.ic_vlog_beauty_on);
                }
                break;

            case R.id.try_to_re_shoot:
                AnalyticsManager.getInstance().onEvent("click_to_restart_record");
                // Same reset as showPreparing without the dialog: recording is enabled again and
                // the player is hidden and released.
                ViewUtils.setEnabled(recordButton, true);
                ViewUtils.setVisibility(videoPlayer, View.GONE);
                videoPlayer.release();
                showRecordingViews();
                break;

            case R.id.upload_to_release:
                // Ignored until a clip exists in videoFile.
                if (videoFile != null) {
                    AnalyticsManager.getInstance().onEvent("click_to_upload_video_record");
                    uploadVideo(videoFile.getAbsolutePath());
                }
                break;
        }
    }

    /**
     * Recording layout: retake and upload hidden, record button, beauty and camera icons shown.
     */
    public final void showRecordingViews() {
        ViewUtils.setVisibility(findViewById(R.id.try_to_re_shoot), View.GONE);
        ViewUtils.setVisibility(findViewById(R.id.upload_to_release), View.GONE);
        ViewUtils.setVisibility(recordButton, View.VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.iconBeauty), View.VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.iconCamera), View.VISIBLE);
    }

    /**
     * Inverse of showRecordingViews, except the record button becomes INVISIBLE and keeps its
     * space in the layout.
     */
    public final void showIdleViews() {
        ViewUtils.setVisibility(findViewById(R.id.try_to_re_shoot), View.VISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.upload_to_release), View.VISIBLE);
        ViewUtils.setVisibility(recordButton, View.INVISIBLE);
        ViewUtils.setVisibility(findViewById(R.id.iconBeauty), View.GONE);
        ViewUtils.setVisibility(findViewById(R.id.iconCamera), View.GONE);
    }

    // Shows a 3-2-1 countdown, then starts recording.
    public final void startCountdown() {
        ViewUtils.setVisibility(countdownView, View.VISIBLE);
        // Disabled so a second tap cannot start a second countdown; retake or showPreparing enable
        // it again.
        ViewUtils.setEnabled(recordButton, false);
        // Without a presenter no countdown is subscribed, because the presenter holds the
        // subscription.
        if (presenter != null)
            presenter.addDisposable(Observable
                    .intervalRange(0L, 4L, 0, 1, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            // intervalRange(0, 4, 0, 1 s) emits 0, 1, 2, 3 one second apart
                            // starting at once, so the text reads 3, 2, 1 and then 0.
                            ViewUtils.setText(countdownView, (3 - aLong) + "");
                            // Only the fourth tick, 3, passes, about three seconds after the tap:
                            // the countdown hides, recording starts and the button shows progress
                            // text.
                            if (aLong > 2) {
                                ViewUtils.setVisibility(countdownView, View.GONE);
                                startRecording();
                                recordButton.setShowProgressText(true);
                            }
                        }
                    }));
    }


    // Only .mp4 files of at most 20 MB are accepted for upload.
    public final void uploadVideo(String path) {
        app.util.log.Logger.d("video origin path=" + path);
        // The lowercased extension is compared with .mp4 including its dot, so .MP4 also passes.
        if (TextUtils.equals(FileUtils2.getExtension(path).toLowerCase(), ".mp4")) {
            // 20L * 1024 * 1024 = 20,971,520 in long arithmetic; the check is strictly greater, so
            // a file of exactly that size is accepted.
            if (FileUtils2.getFileSize(path) > 20L * 1024 * 1024) {
                ToastUtils.showToast(getString(R.string.video_too_large));
                return;
            }
            // The content id is the current epoch time in milliseconds.
            final long contentId = System.currentTimeMillis();
            if (presenter != null)
                presenter.upload(path, contentId);
        } else ToastUtils.showToast(getString(R.string.unsupport_format));
    }

    /**
     * Dismisses the given dialog 3000 ms later through a timer held by the presenter; without a
     * presenter the dialog stays open.
     */
    public final void dismissAfterDelay(final DialogFragment fragment) {
        if (presenter != null)
            presenter.addDisposable(TimerObservables.timerMillis(3000L)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            fragment.dismiss();
                        }
                    }));
    }

    public final void playRecordedVideo() {
        if (videoFile == null) return;
        showLoading();
        if (presenter != null)
            presenter.addDisposable(TimerObservables.timerMillis(2L * 1000)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            hideLoading();
                            // videoFile is checked again after the wait before the player is set
                            // up.
                            if (videoFile == null) return;
                            GSYVideoType.setShowType(4);
                            GSYVideoType.setRenderType(0);
                            videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
                            videoPlayer.getCurrentPlayer().setLooping(true);
                            videoPlayer.setUp("file://" + videoFile.getAbsolutePath(), false, "");
                            videoPlayer.startPlayLogic();
                            videoPlayer.getFullscreenButton().setVisibility(View.INVISIBLE);
                            // The callback is set after startPlayLogic, and only onPrepared is
                            // overridden, to reveal the player.
                            videoPlayer.setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                                @Override
                                public void onPrepared(String url, Object... objects) {
                                    super.onPrepared(url, objects);
                                    ViewUtils.setVisibility(videoPlayer, View.VISIBLE);
                                }
                            });
                        }
                    }));
    }

    /**
     * Every pause ends the screen: the player is released, the event logged and the activity
     * finished, so a take is never resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.release();
        AnalyticsManager.getInstance().onEvent("stop_the_record_on_pause");
        finish();
    }
}
