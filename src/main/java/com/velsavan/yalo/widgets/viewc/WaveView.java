package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Water-ripple view: while running, a new circle appears every "speed" ms at the initial radius and
 * grows to the maximum radius over "duration" ms while it fades out. stop lets the circles on
 * screen finish, reset clears them at once, and pause/resume freeze and continue the ripple.
 */
public class WaveView extends View {
    /**
     * One ripple circle; createTime is on the view's own clock, which does not advance while paused.
     */
    public class Circle {
        public final long createTime;

        public Circle() {
            this.createTime = currentTime();
        }

        /**
         * 0 when the circle appears, 1 when it reaches the maximum radius.
         */
        public float getFraction() {
            return Math.min(1.0f, (currentTime() - createTime) / (float) duration);
        }

        public int getAlpha() {
            return (int) (255 * (1.0f - interpolator.getInterpolation(getFraction())));
        }

        public float getCurrentRadius() {
            return initialRadius + interpolator.getInterpolation(getFraction()) * (getMaxRadius() - initialRadius);
        }
    }

    public final List<Circle> circles = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Interpolator interpolator = new LinearInterpolator();
    /**
     * Lifetime of one circle in ms.
     */
    public long duration = 2000L;
    /**
     * Time between two new circles in ms.
     */
    public int speed = 500;
    public float initialRadius;
    public float maxRadius;
    /**
     * Without setMaxRadius the circles grow to the edge of the view.
     */
    public boolean maxRadiusSet;
    public boolean running;
    public boolean paused;
    public long lastCreateTime;
    public long pauseStart;
    public long pausedTotal;

    public final Runnable createCircle = new Runnable() {
        @Override
        public void run() {
            if (running && !paused) {
                newCircle();
                postDelayed(createCircle, speed);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    public final long currentTime() {
        long now = paused ? pauseStart : SystemClock.uptimeMillis();
        return now - pausedTotal;
    }

    public void setMaxRadius(float maxRadius) {
        // RadarHeartViewGroup sets it in every onLayout: a layout request for the same value would run layout for ever
        boolean changed = !maxRadiusSet || this.maxRadius != maxRadius;
        this.maxRadius = maxRadius;
        this.maxRadiusSet = true;
        if (changed) {
            requestLayout();
        }
        invalidate();
    }

    public void setInitialRadius(float initialRadius) {
        this.initialRadius = initialRadius;
        invalidate();
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getMaxRadius() {
        if (maxRadiusSet) {
            return maxRadius;
        }
        return Math.min(getWidth(), getHeight()) / 2.0f;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (paused) {
            resume();
        }
        removeCallbacks(createCircle);
        // Before attachment onAttachedToWindow starts the ripple.
        if (isAttachedToWindow()) {
            post(createCircle);
        }
    }

    /**
     * Same as start.
     */
    public void startAnimation() {
        start();
    }

    /**
     * No new circles; those on screen grow and fade out to the end.
     */
    public void stop() {
        running = false;
        removeCallbacks(createCircle);
        invalidate();
    }

    /**
     * Stops and removes every circle at once.
     */
    public void reset() {
        stop();
        paused = false;
        pausedTotal = 0;
        circles.clear();
        invalidate();
    }

    public void pause() {
        if (paused) {
            return;
        }
        pauseStart = SystemClock.uptimeMillis();
        paused = true;
        removeCallbacks(createCircle);
    }

    public void resume() {
        if (!paused) {
            return;
        }
        pausedTotal += SystemClock.uptimeMillis() - pauseStart;
        paused = false;
        if (running) {
            // The next circle comes "speed" ms after the last one, counting only unpaused time.
            long wait = Math.max(0L, speed - (currentTime() - lastCreateTime));
            removeCallbacks(createCircle);
            if (isAttachedToWindow()) {
                postDelayed(createCircle, wait);
            }
        }
        invalidate();
    }

    public final void newCircle() {
        lastCreateTime = currentTime();
        circles.add(new Circle());
        invalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content takes the size of the largest circle.
        int size = (int) Math.ceil(Math.max(maxRadius, initialRadius) * 2);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2.0f;
        float centerY = getHeight() / 2.0f;
        Iterator<Circle> iterator = circles.iterator();
        while (iterator.hasNext()) {
            Circle circle = iterator.next();
            if (circle.getFraction() >= 1.0f) {
                iterator.remove();
                continue;
            }
            paint.setAlpha(circle.getAlpha());
            canvas.drawCircle(centerX, centerY, circle.getCurrentRadius(), paint);
        }
        if (!circles.isEmpty() && !paused) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A ripple started before the view was attached (or while detached) runs from here.
        if (running && !paused) {
            removeCallbacks(createCircle);
            post(createCircle);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(createCircle);
    }
}
