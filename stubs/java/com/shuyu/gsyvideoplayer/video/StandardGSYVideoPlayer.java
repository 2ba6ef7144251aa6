// Plain stand-in for GSYVideoPlayer com.shuyu.gsyvideoplayer (a native ijk/exo player, not served on Maven Central;
// no video is decoded here): StandardGSYVideoPlayer,
// a player view with a thumb, a title, a back and a full-screen button. A started video is reported
// preparing, then prepared; its position then runs on a clock over a nominal length and it reports completion
// (or starts over when looping). A URL that cannot be played (empty, or a missing local file) is reported as
// an error. Written from the project's callers.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /** Length given to every video, as nothing is decoded to learn the real one. */
    static final int NOMINAL_DURATION_MS = 15000;
    private static final int TICK_MS = 500;
    private static final int PREPARE_MS = 300;
    /** What code of onPlayError: the source cannot be opened. */
    private static final int ERROR_SOURCE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout thumbContainer;
    private View thumbImageView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private final TextView titleTextView;
    private String url;
    private String title;
    private boolean looping;
    private boolean touchWidget = true;
    private boolean needShowWifiTip = true;
    private boolean rotateViewAuto = true;
    private boolean lockLand;
    private boolean needLockFull;
    private int state = CURRENT_STATE_NORMAL;
    private int position;
    private int bufferPoint;
    private VideoAllCallBack videoAllCallBack;
    private GSYVideoProgressListener progressListener;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state != CURRENT_STATE_PREPAREING) {
                return;
            }
            bufferPoint = 100;
            state = CURRENT_STATE_PLAYING;
            if (videoAllCallBack != null) {
                videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
            }
            if (state == CURRENT_STATE_PLAYING) {
                handler.postDelayed(tick, TICK_MS);
            }
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != CURRENT_STATE_PLAYING) {
                return;
            }
            position = Math.min(NOMINAL_DURATION_MS, position + TICK_MS);
            if (progressListener != null) {
                progressListener.onProgress(position * 100 / NOMINAL_DURATION_MS, bufferPoint, position,
                        NOMINAL_DURATION_MS);
            }
            if (state != CURRENT_STATE_PLAYING) {
                return;
            }
            if (position >= NOMINAL_DURATION_MS) {
                if (looping) {
                    position = 0;
                } else {
                    state = CURRENT_STATE_AUTO_COMPLETE;
                    CustomManager.unregister(StandardGSYVideoPlayer.this);
                    if (videoAllCallBack != null) {
                        videoAllCallBack.onAutoComplete(url, title, StandardGSYVideoPlayer.this);
                    }
                    return;
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        this(context, (AttributeSet) null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        float density = context.getResources().getDisplayMetrics().density;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView defaultThumb = new ImageView(context);
        defaultThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(defaultThumb);
        int button = (int) (40 * density);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(button, button, Gravity.TOP | Gravity.START));
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, button, Gravity.TOP | Gravity.START);
        titleParams.leftMargin = button;
        addView(titleTextView, titleParams);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        addView(fullscreenButton, new LayoutParams(button, button, Gravity.BOTTOM | Gravity.END));
    }

    /** A layout to inflate under the controls (0: none). */
    public int getLayoutId() {
        return 0;
    }

    /** Sets the source; false when it is empty. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PAUSE) {
            release();
        }
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
        state = CURRENT_STATE_NORMAL;
        position = 0;
        return !TextUtils.isEmpty(url);
    }

    /** Sets the source with a cache folder and request headers (neither is used without decoding). */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    /** Starts the video: preparing, then (shortly after) prepared and playing; or an error. */
    public void startPlayLogic() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        position = 0;
        bufferPoint = 0;
        state = CURRENT_STATE_PREPAREING;
        CustomManager.register(this);
        if (videoAllCallBack != null) {
            videoAllCallBack.onStartPrepared(url, title, this);
        }
        if (state != CURRENT_STATE_PREPAREING) {
            return;
        }
        if (!canOpen(url)) {
            state = CURRENT_STATE_ERROR;
            CustomManager.unregister(this);
            if (videoAllCallBack != null) {
                videoAllCallBack.onPlayError(url, ERROR_SOURCE, 0, title, this);
            }
            return;
        }
        handler.postDelayed(prepared, PREPARE_MS);
    }

    private static boolean canOpen(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        if (uri.getScheme() == null) {
            return new File(url).isFile();
        }
        return true;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            state = CURRENT_STATE_PAUSE;
            handler.removeCallbacks(tick);
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            state = CURRENT_STATE_PLAYING;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    /** Back to the state before startPlayLogic, keeping the source. */
    public void onVideoReset() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(tick);
        state = CURRENT_STATE_NORMAL;
        position = 0;
        bufferPoint = 0;
    }

    public void release() {
        onVideoReset();
        CustomManager.unregister(this);
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isInPlayingState() {
        return state >= CURRENT_STATE_PREPAREING && state != CURRENT_STATE_AUTO_COMPLETE && state != CURRENT_STATE_ERROR;
    }

    public int getDuration() {
        return state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING ? 0 : NOMINAL_DURATION_MS;
    }

    /** Buffered percent (all of it once prepared). */
    public int getBuffterPoint() {
        return bufferPoint;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        thumbImageView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    /** Whether touches on the picture drive the controls. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWidget = isTouchWiget;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(tick);
        if (state == CURRENT_STATE_PLAYING) {
            state = CURRENT_STATE_PAUSE;
        }
    }
}
