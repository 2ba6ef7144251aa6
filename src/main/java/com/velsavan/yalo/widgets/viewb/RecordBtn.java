/*
 * Draws a circular record button: a white disc, a translucent outer ring, and a progress arc whose
 * sweep is second out of max, optionally with the elapsed count in the center. Callers feed
 * progress through setSecond, which clamps the value and posts a redraw, and onDraw calls the
 * OnRecordListener once progress reaches max. The accessors for max and second are synchronized,
 * while onDraw reads the fields directly.
 */
package com.velsavan.yalo.widgets.viewb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.util.ScreenUtils;
import com.velsavan.yalo.R;

public class RecordBtn extends View {

    public Paint progressPaint;
    public Paint circlePaint;
    public Paint textPaint;
    public RectF arcRect;
    /**
     * Default 10,000, in the same units as second; the center text divides second by 1000.
     */
    public long max = 10 * 1000;
    public long second = 0;
    public int progressColor;
    public boolean showProgressText;
    public OnRecordListener recordListener;

    public interface OnRecordListener {
        void onComplete();
    }

    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.recordListener = onRecordListener;
    }

    public RecordBtn(Context context) {
        this(context, null);
    }

    public RecordBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        progressColor = context.getResources().getColor(R.color.red);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.STROKE);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        arcRect = new RectF();
    }

    public synchronized long getMax() {
        return max;
    }

    /**
     * Negative values throw; the current second is not re-clamped to the new max.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized long getSecond() {
        return second;
    }

    /**
     * Values above max are stored as max, so with max 10000 a call with 12000 stores 10000.
     * postInvalidate lets this be called from a thread other than the UI thread.
     */
    public synchronized void setSecond(long mSecond) {
        if (mSecond < 0) {
            throw new IllegalArgumentException("mSecond not less than 0");
        }
        if (mSecond >= max) {
            this.second = max;
        }
        if (mSecond < max) {
            this.second = mSecond;
        }
        postInvalidate();
    }

    public void setShowProgressText(boolean showText) {
        this.showProgressText = showText;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int circleRadius = ScreenUtils.dpToPx(21);
        int centerXPos = getWidth() / 2;
        int centerYPos = getHeight() / 2;
        // Filled center circle with a radius of 21dp
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        canvas.drawCircle(centerXPos, centerYPos, circleRadius, circlePaint);
        // Outer ring, 12dp wide
        progressPaint.setStrokeWidth(ScreenUtils.dpToPx(12));
        progressPaint.setColor(ContextCompat.getColor(getContext(), R.color.white_38));
        canvas.drawCircle(centerXPos, centerYPos, ScreenUtils.dpToPx(27), progressPaint);
        // Progress arc, 5dp wide
        progressPaint.setStrokeWidth(ScreenUtils.dpToPx(5));
        progressPaint.setColor(progressColor);
        // Progress outer rectangle
        arcRect.set(
                centerXPos - (getWidth() - ScreenUtils.dpToPx(5)) / 2f,
                centerYPos - (getWidth() - ScreenUtils.dpToPx(5)) / 2f,
                centerXPos + (getWidth() - ScreenUtils.dpToPx(5)) / 2f,
                centerYPos + (getWidth() - ScreenUtils.dpToPx(5)) / 2f);
        // The arc's square has side width minus 5dp, keeping the 5dp stroke, which straddles its
        // edge, inside the view; the height is not used. The sweep starts at 270 degrees, the top,
        // and runs clockwise second × 360 / max, so 2500 of 10000 draws a quarter circle.
        canvas.drawArc(arcRect, 270, second * 360f / max, false, progressPaint);

        // Recorded seconds drawn in the center
        if (showProgressText) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setFakeBoldText(true);
            textPaint.setTextSize(ScreenUtils.spToPx(18));
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.red));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Subtracting half of top plus bottom centers the glyphs vertically on centerYPos.
            int baseLine = (int) (centerYPos - fontMetrics.top / 2 - fontMetrics.bottom / 2);
            // Integer division truncates, so 7400 shows as 7.
            canvas.drawText((int) (second / 1000) + "", centerXPos, baseLine, textPaint);
        }
        // While second stays at max the listener runs on every draw; the text is turned off only
        // when a listener is set.
        if (second >= max) {
            if (recordListener != null) {
                showProgressText = false;
                recordListener.onComplete();
            }
        }
    }
}
