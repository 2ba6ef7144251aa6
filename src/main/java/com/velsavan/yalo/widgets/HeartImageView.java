/*
 * Makes an image view pulse like a heartbeat. startHeartbeat sets a flag and posts a runnable one
 * second later; if the flag is still set, the runnable plays one pulse and calls startHeartbeat
 * again, so a pulse starts about every second. stopHeartbeat clears the flag, cancels any running
 * animation and removes the pending runnable, which ends the chain. Each of the three constructors
 * builds the same runnable.
 */
package com.velsavan.yalo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint({"AppCompatCustomView"})
public class HeartImageView extends ImageView {
    // Checked by the runnable each time it fires, so clearing it ends the chain even if a post is
    // already queued.
    public boolean heartbeatActive;
    // The same reference is posted and removed, which lets removeCallbacks in stopHeartbeat find
    // the pending post.
    public Runnable heartbeatRunnable;

    public HeartImageView(Context context) {
        super(context);
        this.heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (HeartImageView.isHeartbeatActive(HeartImageView.this)) {
                    HeartImageView.pulseHeart(HeartImageView.this);
                    HeartImageView.this.startHeartbeat();
                }
            }
        };
    }

    public HeartImageView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (HeartImageView.isHeartbeatActive(HeartImageView.this)) {
                    HeartImageView.pulseHeart(HeartImageView.this);
                    HeartImageView.this.startHeartbeat();
                }
            }
        };
    }

    public HeartImageView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.heartbeatRunnable = new Runnable() {
            @Override
            public void run() {
                if (HeartImageView.isHeartbeatActive(HeartImageView.this)) {
                    HeartImageView.pulseHeart(HeartImageView.this);
                    HeartImageView.this.startHeartbeat();
                }
            }
        };
    }

    // Static helpers that the runnable calls to read the flag and to start a pulse on the
    // enclosing view.
    public static boolean isHeartbeatActive(HeartImageView view) {
        return view.heartbeatActive;
    }

    public static void pulseHeart(HeartImageView view) {
        view.playPulseAnimation();
    }

    // Grows and fades the view, then returns it to its normal size and opacity.
    public final void playPulseAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        // Pivot type 1 with 0.5 puts the scale centre at the middle of the view, so it grows
        // evenly on all sides to 120%.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // Holds the view at 120% size and 0.3 alpha after the first half ends, until the return
        // animation takes over.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                AnimationSet animationSet2 = new AnimationSet(true);
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 1, 0.5f, 1, 0.5f);
                AlphaAnimation alphaAnimation2 = new AlphaAnimation(0.3f, 1.0f);
                animationSet2.addAnimation(scaleAnimation2);
                animationSet2.addAnimation(alphaAnimation2);
                // The return half takes 1000 ms, so one pulse lasts 1500 ms in all. Because beats
                // are posted every second, the next pulse starts about 500 ms into this phase and
                // replaces it.
                animationSet2.setDuration(1000L);
                animationSet2.setInterpolator(new DecelerateInterpolator());
                // Not kept after the end, so the view goes back to its own size and opacity.
                animationSet2.setFillAfter(false);
                HeartImageView.this.startAnimation(animationSet2);
            }
        });
        startAnimation(animationSet);
    }

    public void startHeartbeat() {
        this.heartbeatActive = true;
        // Each call posts one more runnable, and the runnable calls this method itself to schedule
        // the next beat.
        postDelayed(this.heartbeatRunnable, 1000L);
    }

    public void stopHeartbeat() {
        this.heartbeatActive = false;
        // Cancels a pulse in progress so the view does not stay scaled or faded after stopping.
        clearAnimation();
        removeCallbacks(this.heartbeatRunnable);
    }
}
