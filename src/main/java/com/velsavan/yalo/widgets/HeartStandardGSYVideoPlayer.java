package com.velsavan.yalo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.velsavan.yalo.R;

/**
 * Video player that reports a double tap: a heart pops up where the second tap landed and the
 * double-tap listener is called (the screens use it to like the video). Single taps and the other
 * touches still reach the player as usual.
 */
public class HeartStandardGSYVideoPlayer extends StandardGSYVideoPlayer {

    public interface OnTouchDoubleUpListener {
        void onTouchDoubleUp();
    }

    public OnTouchDoubleUpListener onTouchDoubleUpListener;
    public GestureDetector doubleTapDetector;

    public HeartStandardGSYVideoPlayer(Context context) {
        super(context);
        initDoubleTap(context);
    }

    public HeartStandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDoubleTap(context);
    }

    public final void initDoubleTap(Context context) {
        doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (onTouchDoubleUpListener != null) {
                    onTouchDoubleUpListener.onTouchDoubleUp();
                }
                return true;
            }
        });
    }

    public void setOnTouchDoubleUp(OnTouchDoubleUpListener listener) {
        this.onTouchDoubleUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only watched here, so the player's own touch handling is unchanged.
        if (doubleTapDetector != null) {
            doubleTapDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A heart centred on (x, y) that grows, rises a little and fades out, then is removed.
     */
    public final void showHeart(float x, float y) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.like);
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        heart.setTranslationX(x - size / 2.0f);
        heart.setTranslationY(y - size / 2.0f);
        heart.setScaleX(0.5f);
        heart.setScaleY(0.5f);
        addView(heart, params);
        heart.animate()
                .scaleX(1.2f).scaleY(1.2f)
                .translationYBy(-size / 2.0f)
                .alpha(0f)
                .setDuration(700L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                })
                .start();
    }
}
