package com.velsavan.yalo.widgets.viewe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that plays animated images (GIF/WebP files, animation-list drawables) as soon as they
 * are set. loopCount is the number of times the animation plays; 0 or less repeats forever.
 * Still images show as usual.
 */
@SuppressLint({"AppCompatCustomView"})
public class AnimatedImageView extends ImageView {
    public int loopCount = 0;
    // Frames as set, and the drawable shown in their place that plays them loopCount times over.
    private AnimationDrawable sourceFrames;
    private AnimationDrawable repeatedFrames;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
        applyLoopCount(getDrawable());
    }

    /**
     * Animated files are decoded frame by frame where the platform can (API 28+); anything else
     * goes the normal ImageView way.
     */
    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(
                        ImageDecoder.createSource(getContext().getContentResolver(), uri));
                setImageDrawable(drawable);
                return;
            } catch (Exception | LinkageError ignored) {
                // Not decodable here; fall back to the plain ImageView path below.
            }
        }
        super.setImageURI(uri);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        if (old instanceof Animatable && old != drawable) {
            ((Animatable) old).stop();
        }
        super.setImageDrawable(drawable);
        applyLoopCount(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        Drawable drawable = getDrawable();
        applyLoopCount(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    public final void applyLoopCount(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && drawable instanceof AnimatedImageDrawable) {
            // The repeat count excludes the first play: 1 loop means no repeat.
            ((AnimatedImageDrawable) drawable).setRepeatCount(
                    loopCount > 0 ? loopCount - 1 : AnimatedImageDrawable.REPEAT_INFINITE);
        } else if (drawable instanceof AnimationDrawable) {
            // Frames have no repeat count of their own, so the shown drawable repeats them loopCount times.
            AnimationDrawable frames = drawable == repeatedFrames ? sourceFrames : (AnimationDrawable) drawable;
            AnimationDrawable shown = frames;
            if (loopCount > 1 && drawable == getDrawable()) {
                shown = new AnimationDrawable();
                for (int loop = 0; loop < loopCount; loop++) {
                    for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                        shown.addFrame(frames.getFrame(i), frames.getDuration(i));
                    }
                }
                sourceFrames = frames;
                repeatedFrames = shown;
            }
            shown.setOneShot(loopCount > 0);
            if (shown != drawable && drawable == getDrawable()) {
                boolean running = ((AnimationDrawable) drawable).isRunning();
                ((AnimationDrawable) drawable).stop();
                super.setImageDrawable(shown);
                if (running) {
                    shown.start();
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
        super.onDetachedFromWindow();
    }
}
