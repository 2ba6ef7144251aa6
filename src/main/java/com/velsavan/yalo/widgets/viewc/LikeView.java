/*
 * Draws a heart that plays a one-shot burst animation when a tap is released inside the view.
 * like() runs a linear integer timeline from 0 to 1200, and its update listener writes the shared
 * fields phase, currentRadius, currentColor and burstProgress, then calls invalidate. onDraw moves
 * the origin to the view centre and picks one of five draw methods by phase: shrinking heart,
 * growing disc, thinning ring, dot ripple, then fading colored sparks. The ripple and spark
 * methods also add to growth and ring fields on every drawn frame, so resetState must zero them
 * before each run. The view starts GONE, turns VISIBLE in like() and becomes GONE when the main
 * animator ends.
 */
package com.velsavan.yalo.widgets.viewc;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.velsavan.yalo.R;

import app.ui.common.ColorEvaluator;

public class LikeView extends View {
    /**
     * Seven colors, one per spark pair, indexed by the loop counter 0..6 in drawSparks.
     */
    public static final int[] SPARK_COLORS = new int[]{
        -2446854, -868533, -1852250, -13460755, -5117031, -9975379, -2200660
    };
    /**
     * Becomes true in phase 4 once the heart radius passes 1.1 * size; from then on the heart
     * shrinks back toward size.
     */
    public boolean settled;
    public PointF anchorBottom;
    public PointF anchorLeft;
    public PointF anchorRight;
    /**
     * Normalized progress written by the update listener; drawRipple also overwrites it while
     * drawing.
     */
    public float burstProgress;
    public PointF ctrl1a;
    public PointF ctrl1b;
    public PointF ctrl2a;
    public PointF ctrl2b;
    public PointF ctrl3a;
    public PointF ctrl3b;
    public PointF ctrl4a;
    public PointF ctrl4b;
    public float centerX, centerY;
    public View.OnClickListener clickListener;
    public ValueAnimator colorAnimator;
    public int currentColor, currentRadius;
    public int duration;
    public float dotRadius, ringRadiusA, ringRadiusB;
    /**
     * Added to on every drawn frame rather than per animated value, so ring spread depends on how
     * many frames are drawn; resetState zeroes them.
     */
    public float growthA, growthB;
    public boolean liked;
    public ValueAnimator mainAnimator;
    public Paint paint;
    public PointF pathStart;
    /**
     * Selects the draw method in onDraw: 0 heart, 1 disc, 2 ring, 3 ripple, 4 sparks.
     */
    public int phase;
    public final int ringColor;
    public float size, kappa;

    public LikeView(Context context) {
        this(context, null);
    }

    // Heart outline built from four cubic Bezier segments
    public final void drawHeart(Canvas canvas, int radius, int color) {
        // Control points are rebuilt for this radius on every call, so the shape scales with the
        // radius passed in.
        setShapePoints(radius);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(pathStart.x, pathStart.y);
        path.cubicTo(ctrl1a.x, ctrl1a.y, ctrl1b.x, ctrl1b.y, anchorRight.x, anchorRight.y);
        path.cubicTo(ctrl2a.x, ctrl2a.y, ctrl2b.x, ctrl2b.y, anchorBottom.x, anchorBottom.y);
        path.cubicTo(ctrl3a.x, ctrl3a.y, ctrl3b.x, ctrl3b.y, anchorLeft.x, anchorLeft.y);
        path.cubicTo(ctrl4a.x, ctrl4a.y, ctrl4b.x, ctrl4b.y, pathStart.x, pathStart.y);
        canvas.drawPath(path, paint);
    }

    public final void drawRipple(Canvas canvas, int radius, int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // The arc uses whatever stroke width the paint already holds, since this frame's width is
        // set only below.
        if (burstProgress <= 1.0f) {
            canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0.0f, 360.0f, false, paint);
        }
        float olpb = 1.0f - burstProgress;
        if (olpb > 1.0f) olpb = 1.0f;
        // Turns the listener's 0..1 value into a shrinking thickness factor, e.g. 0.5 becomes (1 -
        // 0.5) * 0.2 = 0.1, giving a stroke of size * 0.2.
        burstProgress = olpb * 0.2f;

        paint.setStrokeWidth(size * 2.0f * burstProgress);
        growthA += dotRadius / 17.0f;
        growthB += dotRadius / 14.0f;
        // The inner ring sits size / 24 inside the base radius and drifts outward by growthA on
        // each frame.
        ringRadiusA = radius - size / 12.0f / 2.0f + growthA;
        float shrink = size * burstProgress;
        ringRadiusB = radius - shrink;
        ringRadiusB += dotRadius;
        ringRadiusB += growthB;
        paint.setStyle(Paint.Style.FILL);

        // Two rings of seven dots, the outer one rotated back by PI / 20
        double angleA = 0.0;
        // Angles feed sin for x and cos for y, so angle 0 points straight down on screen and dots
        // step by 2*PI/7.
        double angleB = -((Math.PI * 2) / 40);
        for (int i = 0; i < 7; i++) {
            canvas.drawCircle((float) (ringRadiusA * Math.sin(angleA)), (float) (ringRadiusA * Math.cos(angleA)), dotRadius, paint);
            angleA += (Math.PI * 2) / 7;

            canvas.drawCircle((float) (ringRadiusB * Math.sin(angleB)), (float) (ringRadiusB * Math.cos(angleB)), dotRadius, paint);
            angleB += (Math.PI * 2) / 7;
        }

        // The heart grows by 4 * dotRadius / 14 = size / 21 per drawn frame on top of a base of
        // size / 3.
        currentRadius = (int) ((size / 3.0f) + (growthB * 4.0f));
        drawHeart(canvas, currentRadius, -1754558);
    }

    public final void drawSparks(Canvas canvas, int radius, int color) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Both dot rings keep spreading until the outer one reaches 2.6 * size, which matches the
        // room left by onMeasure.
        if (ringRadiusB < size * 2.6) {
            ringRadiusA += dotRadius / 17.0f;
            ringRadiusB += dotRadius / 14.0f;
        }

        if (!settled) {
            if ((int) (currentRadius) <= size * 1.1) {
                // Grows the heart by size / 21 per frame until it passes 1.1 * size; at that point
                // settled flips and growth stops for the rest of the run.
                growthB += dotRadius / 14.0f;
                currentRadius = (int) ((size / 3.0f) + (growthB * 4.0f));
            } else {
                settled = true;
            }
        } else {
            settled = true;
        }

        if (settled && (int) (currentRadius) > size) {
            // The int cast drops the fraction, so each frame trims at least one pixel; with size
            // 30, dotRadius is 5 and 34 - 0.3125 truncates to 33.
            currentRadius = (int) (currentRadius - (dotRadius / 16.0f));
        }

        drawHeart(canvas, currentRadius, -1754558);

        // Sparks fade linearly, e.g. burstProgress 0.5 gives alpha 127.
        paint.setAlpha((int) ((1 - burstProgress) * 255));

        float sparkRadiusA = (1 - burstProgress) * dotRadius;
        float sparkRadiusB = dotRadius;
        // Outer sparks keep the full dot radius until burstProgress reaches 0.75, then shrink as 3
        // * (1 - p), e.g. p = 0.9 gives 0.3 * dotRadius.
        if (!(((1 - burstProgress) * dotRadius * 4.0f) > dotRadius)) {
            sparkRadiusB = dotRadius * (1 - burstProgress) * 3.0f;
        }

        double angleA = 0.0;
        double angleB = -((Math.PI * 2) / 40);
        for (int i = 0; i < 7; i++) {
            paint.setColor(SPARK_COLORS[i]);
            // setColor replaces the alpha too, so the fade is applied again after each color
            // change.
            paint.setAlpha((int) ((1 - burstProgress) * 255));
            canvas.drawCircle((float) (ringRadiusA * Math.sin(angleA)), (float) (ringRadiusA * Math.cos(angleA)), sparkRadiusA, paint);
            angleA += (Math.PI * 2) / 7;

            canvas.drawCircle((float) (ringRadiusB * Math.sin(angleB)), (float) (ringRadiusB * Math.cos(angleB)), sparkRadiusB, paint);
            angleB += (Math.PI * 2) / 7;
        }
    }

    public boolean getState() {
        return liked;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and asks for a square of 5.2 * size plus one dot diameter,
        // room for dot rings up to 2.6 * size on each side; size 30 gives 156 + 10 = 166 pixels.
        setMeasuredDimension(
            (int) (size * 5.2 + dotRadius * 2.0f),
            (int) (size * 5.2 + dotRadius * 2.0f)
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Integer halving happens before the float conversion, so a width of 165 centres at 82.
        centerX = (w / 2);
        centerY = (h / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All drawing below is relative to the view centre, which is why shapes are drawn around
        // (0, 0).
        canvas.translate(centerX, centerY);
        switch (phase) {
            case 0:
                drawHeart(canvas, currentRadius, currentColor);
                break;
            case 1:
                drawFilledCircle(canvas, currentRadius, currentColor);
                break;
            case 2:
                drawRingStroke(canvas, currentRadius, currentColor, burstProgress);
                break;
            case 3:
                drawRipple(canvas, currentRadius, currentColor);
                break;
            case 4:
                drawSparks(canvas, currentRadius, currentColor);
                break;
        }
    }

    public final void drawFilledCircle(Canvas canvas, int radius, int color) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(0.0f, 0.0f, radius, paint);
    }

    /**
     * Builds, without starting, an animator that interpolates the given int colors through the
     * shared ColorEvaluator instance.
     */
    public final ValueAnimator createColorAnimator(int... values) {
        ValueAnimator colorAnimator = new ValueAnimator();
        colorAnimator.setIntValues(values);
        colorAnimator.setEvaluator(ColorEvaluator.getInstance());
        return colorAnimator;
    }

    public final void drawRingStroke(Canvas canvas, int radius, int color, float sparkProgress) {
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        // Width shrinks with sparkProgress; in phase 2 that value goes from 1 down to 0.2, so the
        // ring thins as it widens.
        paint.setStrokeWidth(size * 2.0f * sparkProgress);
        canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0.0f, 360.0f, false, paint);
    }

    /**
     * Converts a dp count to pixels with the current display density.
     */
    public final float dp(int n) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) n, getResources().getDisplayMetrics());
    }

    public final void setShapePoints(int radius) {
        // kappa is the control-point offset for this radius; the curves meet at a notch (0, -r/2),
        // the sides (±r, 0) and a point (0, r).
        kappa = 0.55191505f * radius;

        pathStart = new PointF(0.0f, -radius * 0.5f);

        ctrl1a = new PointF(kappa, -radius);
        ctrl1b = new PointF(radius, -kappa);
        anchorRight = new PointF(radius, 0.0f);

        // The lower segments pull inward (0.9 and 0.7 of the radius) so the bottom tapers, and
        // they mirror across the y axis.
        ctrl2a = new PointF(radius * 0.9f, kappa);
        ctrl2b = new PointF(kappa, radius * 0.7f);
        anchorBottom = new PointF(0.0f, radius);

        ctrl3a = new PointF(-kappa, radius * 0.7f);
        ctrl3b = new PointF(-radius * 0.9f, kappa);
        anchorLeft = new PointF(-radius, 0.0f);

        ctrl4a = new PointF(-radius, -kappa);
        ctrl4b = new PointF(-kappa, -radius);
    }

    public void like() {
        setVisibility(VISIBLE);
        // A tap during a running animation does not restart it or reset its fields.
        if (mainAnimator == null || !mainAnimator.isRunning()) {
            resetState();
            // The 0..1200 values are timeline units, not pixels or milliseconds; the real length
            // comes from duration.
            mainAnimator = ValueAnimator.ofInt(0, 1200);
            mainAnimator.setDuration(duration);
            mainAnimator.setInterpolator(new LinearInterpolator());
            mainAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator p1) {
                }

                @Override
                public void onAnimationEnd(Animator p1) {
                    // Hides the view after the burst; onDetachedFromWindow removes this listener
                    // so it won't fire after detach.
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animator p1) {
                }

                @Override
                public void onAnimationStart(Animator p1) {
                }
            });
            mainAnimator.start();
            mainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator anim) {
                    int value = (int) anim.getAnimatedValue();

                    if (value == 0) {
                        if (colorAnimator == null || !colorAnimator.isRunning()) {
                            colorAnimator = createColorAnimator(ringColor, 0xFFF74769, 0xFFDE7BCC);
                            // With the default 2000 ms this is 56000 / 120 = 466 ms, roughly the
                            // time the timeline takes to reach value 280.
                            colorAnimator.setDuration((long) (duration * 28 / 120));
                            colorAnimator.setInterpolator(new LinearInterpolator());
                            colorAnimator.start();
                        }
                    } else if (value <= 100) {
                        // Phase 0 shrinks the heart to nothing, e.g. value 50 with size 30 gives
                        // radius 15.
                        float progress = progress(0.0f, 100.0f, (float) value);
                        currentRadius = (int) (size - (size * progress));
                        if (colorAnimator != null && colorAnimator.isRunning()) {
                            currentColor = (int) colorAnimator.getAnimatedValue();
                        }
                        phase = 0;
                        invalidate();
                    } else if (value <= 280) {
                        // Phases 1 and 2 share the 100..340 range so the disc and ring grow as one
                        // motion; at value 280 the radius is 0.75 * 2 * size.
                        float progress = progress(100.0f, 340.0f, (float) value);
                        currentRadius = (int) ((size * 2.0f) * progress);
                        if (colorAnimator != null && colorAnimator.isRunning()) {
                            currentColor = (int) colorAnimator.getAnimatedValue();
                        }
                        phase = 1;
                        invalidate();
                    } else if (value <= 340) {
                        float progress = progress(100.0f, 340.0f, (float) value);
                        // Starts the ring stroke thick and thins it, clamped to 1; value 300 gives
                        // progress 0.833 and a factor of 0.367, ending at 0.2 when value is 340.
                        burstProgress = 1.0f - progress + 0.2f;
                        if (burstProgress > 1.0f) burstProgress = 1.0f;
                        currentRadius = (int) ((size * 2.0f) * progress);
                        if (colorAnimator != null && colorAnimator.isRunning()) {
                            currentColor = (int) colorAnimator.getAnimatedValue();
                        }
                        phase = 2;
                        invalidate();
                    } else if (value <= 480) {
                        float progress = progress(340.0f, 480.0f, (float) value);
                        burstProgress = progress;
                        // The ripple is centred on the final ring radius reached at value 340.
                        currentRadius = (int) (size * 2.0f);
                        phase = 3;
                        invalidate();
                    } else if (value <= 1200) {
                        float progress = progress(480.0f, 1200.0f, (float) value);
                        burstProgress = progress;
                        phase = 4;
                        // Cancelling at the last value and dropping the listeners stops later
                        // callbacks from this run.
                        if (value == 1200) {
                            mainAnimator.cancel();
                            mainAnimator.removeAllListeners();
                        }
                        invalidate();
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only AnimatorListeners are dropped here, so the end callback will not change visibility
        // after detach.
        if (mainAnimator != null) {
            mainAnimator.removeAllListeners();
        }
        if (colorAnimator != null) {
            colorAnimator.removeAllListeners();
        }
    }

    public LikeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener is stored rather than passed to View, so it is invoked only from
        // onTouchEvent after a tap-up inside the bounds.
        clickListener = listener;
    }

    public LikeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads size, duration and base color from the view's styled attributes, with fallbacks of
        // 10 dp, 2000 ms and a fixed color.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LikeView, defStyleAttr, 0);
        size = attributes.getDimension(R.styleable.LikeView_size, dp(10));
        duration = attributes.getInt(R.styleable.LikeView_duration, 2000);
        ringColor = attributes.getColor(R.styleable.LikeView_color, 0xFF657487);
        attributes.recycle();
        kappa = (0.55191505f * size);
        centerX = size;
        centerY = size;
        paint = new Paint();
        currentColor = ringColor;
        currentRadius = (int) size;
        // Dot radius is a sixth of size, e.g. 5 for size 30.
        dotRadius = size / 6.0f;
        // The view stays hidden until like() runs.
        setVisibility(GONE);
    }

    public final float progress(float min, float max, float value) {
        // Maps value onto 0..1 for the range given, e.g. 200 in 100..340 gives 0.4167; every call
        // here passes distinct bounds.
        return (value - min) / (max - min);
    }

    public final void resetState() {
        burstProgress = 0.0f;
        currentRadius = 0;
        settled = false;
        ringRadiusA = 0.0f;
        ringRadiusB = 0.0f;
        growthA = 0.0f;
        growthB = 0.0f;
        // Marks the liked state before the run; phase is left for the update listener to set.
        liked = true;
    }

    public final void unlike() {
        // Skipped while a like animation runs, so a tap then only notifies the click listener.
        if (mainAnimator == null || !mainAnimator.isRunning()) {
            currentColor = ringColor;
            // Restores the static full-size heart in the base color.
            currentRadius = (int) size;
            phase = 0;
            liked = false;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // This amounts to 0 <= x < width and 0 <= y < height.
                if (x >= 0 && y >= 0 && x + getLeft() < getRight() && y + getTop() < getBottom()) {
                    if (liked) {
                        unlike();
                    } else {
                        like();
                    }
                    if (clickListener != null) {
                        clickListener.onClick(LikeView.this);
                    }
                }
                break;
        }
        // Returning true for every event keeps ACTION_UP coming after ACTION_DOWN.
        return true;
    }

}
