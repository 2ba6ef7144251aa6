/*
 * Stacks three children in one frame: a disc view that paints the segments, a centred image for
 * the middle and a centred image for the pointer. A click on any of the three asks the listener to
 * start, but only while no spin runs. rotateTo then animates the disc view's rotation, reports
 * every frame and finally reports the position with its prize text. The disc's drawing and
 * rotateTo both read the shared Config, so setConfig must come first; without it the disc draws
 * nothing and rotateTo returns at once.
 */
package com.velsavan.yalo.widgets.viewc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import app.core.common.widget.wheel.WheelRotateListener;

/**
 * A prize wheel: segments in the configured colours, each with its prize icon and text, a pointer
 * at the top and a start button in the middle. Pressing the button reports onRotateStart;
 * rotateTo then spins the wheel until the given position is under the pointer.
 * Positions count from 1 in the wheel's turning order: position 1 is the first prize (at the top
 * when the wheel is at rest), position 2 the last prize, position 3 the one before it, and so on.
 */
public class WheelSurfView extends FrameLayout {

    /** Side, in pixels, of the icons that processBitmaps returns. */
    private static final int ICON_SIZE = 120;
    /**
     * Spin time grows with the number of rounds: the default of 6 rounds lasts 6 x 600 = 3600 ms.
     */
    private static final long SPIN_MILLIS_PER_ROUND = 600;

    private final WheelPanView panView;
    private final ImageView pointerView;
    private final ImageView centerView;
    private Config config;
    private WheelRotateListener rotateListener;
    /**
     * Null until the first rotateTo; while it runs, clicks and further rotateTo calls are ignored.
     */
    private ValueAnimator animator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        panView = new WheelPanView(context);
        addView(panView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        centerView = new ImageView(context);
        addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pointerView = new ImageView(context);
        addView(pointerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The pointer view is always handed to onRotateStart, whichever of the three views was
        // clicked.
        OnClickListener start = v -> {
            if (rotateListener != null && (animator == null || !animator.isRunning())) {
                rotateListener.onRotateStart(pointerView);
            }
        };
        pointerView.setOnClickListener(start);
        centerView.setOnClickListener(start);
        panView.setOnClickListener(start);
    }

    /**
     * Returns each bitmap scaled to one common square size, centred; null entries stay null.
     */
    public static List<Bitmap> processBitmaps(List<Bitmap> bitmaps) {
        List<Bitmap> result = new ArrayList<>();
        for (Bitmap source : bitmaps) {
            if (source == null) {
                result.add(null);
                continue;
            }
            Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(icon);
            // Uses the smaller of the two ratios so that the whole image fits inside the square. A
            // 240 x 60 bitmap gets scale 0.5, becomes 120 x 30 and is drawn from y 45 to 75, with
            // empty space above and below.
            float scale = Math.min((float) ICON_SIZE / source.getWidth(), (float) ICON_SIZE / source.getHeight());
            float w = source.getWidth() * scale;
            float h = source.getHeight() * scale;
            RectF dst = new RectF((ICON_SIZE - w) / 2f, (ICON_SIZE - h) / 2f, (ICON_SIZE + w) / 2f, (ICON_SIZE + h) / 2f);
            canvas.drawBitmap(source, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
            result.add(icon);
        }
        return result;
    }

    public void setConfig(Config config) {
        this.config = config;
        // A null centre image keeps whatever image the centre view already shows.
        if (config.centerImage != null) {
            centerView.setImageResource(config.centerImage);
        }
        // A pointer image of 0 leaves the pointer view unchanged, and it also makes the disc draw
        // its own triangle pointer.
        if (config.pointerImage != 0) {
            pointerView.setImageResource(config.pointerImage);
        }
        // Going back to rotation 0 puts position 1 under the pointer again.
        panView.setRotation(0);
        panView.invalidate();
    }

    public void setRotateListener(WheelRotateListener listener) {
        this.rotateListener = listener;
    }

    /**
     * Spins the configured number of full rounds and stops with position under the pointer. Does
     * nothing without a config, for a position outside 1..segmentCount, or while a spin runs.
     */
    public void rotateTo(final int position) {
        if (config == null || config.segmentCount() <= 0 || position < 1 || position > config.segmentCount()) {
            return;
        }
        if (animator != null && animator.isRunning()) {
            return;
        }
        float segmentAngle = 360f / config.segmentCount();
        float start = panView.getRotation();
        // Rounds up to a whole turn at or past the current angle, so the end angle always lies
        // ahead of the start and the wheel only turns forward. The remainder of end modulo 360 is
        // then exactly (position - 1) x segmentAngle.
        float base = (float) Math.ceil(start / 360f) * 360f;
        int rounds = Math.max(1, config.rounds);
        // With 8 segments, a start of 90, 6 rounds and position 3: the base is 360 and end = 360 +
        // 2160 + 90 = 2610. A clockwise turn of 90 degrees brings index 6, which is drawn centred
        // at 270 degrees, to the top, and that matches indexOf(3) = 8 + 1 - 3 = 6.
        float end = base + rounds * 360f + (position - 1) * segmentAngle;
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(rounds * SPIN_MILLIS_PER_ROUND);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            panView.setRotation((Float) animation.getAnimatedValue());
            panView.invalidate();
            if (rotateListener != null) {
                rotateListener.onRotateUpdate(animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Keeps the stored rotation below one turn without changing the angle shown, so
                // the next spin's base stays small.
                panView.setRotation(panView.getRotation() % 360f);
                if (rotateListener != null) {
                    // prizeAt reads the config that is current when the spin ends, and it gives
                    // null when no prize text exists for that index.
                    rotateListener.onSpinEnd(position, config.prizeAt(position));
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // cancel() would call onAnimationEnd as well. Removing the listeners first stops a
            // detached view from reporting onSpinEnd or resetting its rotation.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * What the wheel shows. Colours repeat when there are fewer than segments; radius is in dp and
     * is cut down to what the view's size allows.
     */
    public static class Config {
        public String[] prizes;
        public List<Bitmap> bitmaps;
        public int segmentCount;
        /**
         * Entries may be null; a null entry, like a null or empty array, falls back to alternating
         * light grey and grey.
         */
        public Integer[] colors;
        public Integer centerImage;
        public int pointerImage;
        /**
         * rotateTo treats any value below 1 as 1.
         */
        public int rounds = 6;
        public int radius;
        public int textColor = Color.WHITE;
        /**
         * 0 or less keeps the text paint's default size.
         */
        public float textSize;

        public void setPrizes(String[] prizes) {
            this.prizes = prizes;
        }

        public void setBitmaps(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        public void setSegmentCount(int segmentCount) {
            this.segmentCount = segmentCount;
        }

        public void setColors(Integer[] colors) {
            this.colors = colors;
        }

        public void setCenterImage(Integer centerImage) {
            this.centerImage = centerImage;
        }

        public void setPointerImage(int pointerImage) {
            this.pointerImage = pointerImage;
        }

        public void setRounds(int rounds) {
            this.rounds = rounds;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        int segmentCount() {
            return segmentCount;
        }

        /**
         * The index in the prize and bitmap lists of a position.
         */
        int indexOf(int position) {
            // Position 1 is index 0, and every other position counts back from the end. With 8
            // segments, position 2 gives index 7 and position 8 gives index 1.
            return position == 1 ? 0 : segmentCount + 1 - position;
        }

        String prizeAt(int position) {
            int index = indexOf(position);
            return prizes != null && index >= 0 && index < prizes.length ? prizes[index] : null;
        }
    }

    /**
     * The turning disc; segment 0 is centred at the top and the others follow clockwise.
     */
    private class WheelPanView extends View {
        private final Paint segmentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private final RectF iconRect = new RectF();
        private final Path textPath = new Path();

        WheelPanView(Context context) {
            super(context);
            // Centred alignment with a zero horizontal offset puts each label in the middle of its
            // arc.
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (config == null || config.segmentCount() <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The disc fills the smaller half-side of the view; config.radius, converted from dp,
            // can only make it smaller.
            float radius = Math.min(cx, cy);
            if (config.radius > 0) {
                radius = Math.min(radius, config.radius * getResources().getDisplayMetrics().density);
            }
            int count = config.segmentCount();
            float sweep = 360f / count;
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            textPaint.setColor(config.textColor);
            if (config.textSize > 0) {
                textPaint.setTextSize(config.textSize);
            }
            for (int i = 0; i < count; i++) {
                // Canvas angles start at 3 o'clock; -90 puts segment 0's middle at 12 o'clock.
                float startAngle = -90f - sweep / 2f + i * sweep;
                // Colours cycle by segment index: with 3 colours, segment 4 uses colours[1].
                int color = config.colors != null && config.colors.length > 0 && config.colors[i % config.colors.length] != null
                        ? config.colors[i % config.colors.length] : (i % 2 == 0 ? Color.LTGRAY : Color.GRAY);
                segmentPaint.setColor(color);
                canvas.drawArc(oval, startAngle, sweep, true, segmentPaint);

                if (config.prizes != null && i < config.prizes.length && config.prizes[i] != null) {
                    RectF textOval = new RectF(oval);
                    float inset = radius * 0.12f;
                    // The labels run along an arc 12% of the radius inside the rim.
                    textOval.inset(inset, inset);
                    textPath.reset();
                    textPath.addArc(textOval, startAngle, sweep);
                    // A positive vertical offset moves the text to the inner side of the clockwise
                    // arc, half a text size towards the centre.
                    canvas.drawTextOnPath(config.prizes[i], textPath, 0, textPaint.getTextSize() / 2f, textPaint);
                }
                Bitmap icon = config.bitmaps != null && i < config.bitmaps.size() ? config.bitmaps.get(i) : null;
                if (icon != null && !icon.isRecycled()) {
                    // The icon's side follows the segment's half-angle so that it fits the
                    // segment's width, and it is capped at 0.35 of the radius. With 8 segments,
                    // sin(22.5°) x 0.6 ≈ 0.23 of the radius; with 2 segments the cap applies.
                    float side = radius * (float) Math.min(0.35, Math.sin(Math.toRadians(sweep / 2f)) * 0.6);
                    float distance = radius * 0.58f;
                    canvas.save();
                    // The icon rectangle is laid out straight above the centre, so rotating the
                    // canvas by i x sweep moves it onto the middle of segment i.
                    canvas.rotate(i * sweep, cx, cy);
                    iconRect.set(cx - side / 2f, cy - distance - side / 2f, cx + side / 2f, cy - distance + side / 2f);
                    canvas.drawBitmap(icon, null, iconRect, iconPaint);
                    canvas.restore();
                }
            }
            if (config.pointerImage == 0) {
                // Without a pointer image the pointer is a triangle at the top, drawn against the
                // disc's rotation so that it stays still.
                canvas.save();
                // The view's own rotation also turns this drawing, so the canvas is turned back by
                // the same angle to keep the triangle at the top.
                canvas.rotate(-getRotation(), cx, cy);
                Path pointer = new Path();
                float size = radius * 0.1f;
                pointer.moveTo(cx - size, cy - radius - size * 0.2f);
                pointer.lineTo(cx + size, cy - radius - size * 0.2f);
                // The triangle's base sits just outside the rim and its tip points 1.5 x size into
                // the disc.
                pointer.lineTo(cx, cy - radius + size * 1.5f);
                pointer.close();
                segmentPaint.setColor(Color.RED);
                canvas.drawPath(pointer, segmentPaint);
                canvas.restore();
            }
        }
    }
}
