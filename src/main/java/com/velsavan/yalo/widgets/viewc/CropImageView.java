/*
 * Lets the user place a bitmap under a centred square frame and cut out the framed part.
 * onSizeChanged places the frame, and resetMatrix fits the image so it covers the frame. Drags and
 * pinches change one shared drawMatrix, and each change is followed by keepFrameCovered.
 * getCroppedBitmap inverts drawMatrix to map the frame back into bitmap pixels. onDraw dims
 * everything outside the frame and outlines it.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows an image under a fixed square crop frame (drawn as a circle when asked). The image can be
 * moved and pinch-zoomed, but always covers the frame; getCroppedBitmap returns the part inside it.
 */
public class CropImageView extends ImageView {

    /** Side of the frame as a share of the view's shorter side. */
    private static final float FRAME_RATIO = 0.8f;
    /**
     * The zoom limit is relative to minScale, so the image can grow to 4 times the scale at which
     * it just covers the frame.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    private final Matrix drawMatrix = new Matrix();
    private final RectF frameRect = new RectF();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    private boolean circle;
    /**
     * The scale at which the bitmap just covers the frame; pinching never goes below it.
     */
    private float minScale = 1f;
    /**
     * lastX of -1 means there is no usable previous position, so the next move only records one.
     */
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        // Black with 0x99 alpha, drawn over the image outside the frame.
        dimPaint.setColor(0x99000000);
        dimPaint.setStyle(Paint.Style.FILL);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale is read from MSCALE_X alone, which holds because only uniform scales
                // and translations are ever applied.
                float current = currentScale();
                float factor = detector.getScaleFactor();
                // The target scale is clamped and the factor is derived from it. With minScale
                // 0.5, current 1.8 and factor 1.25, the wanted 2.25 is capped at 2.0, so the
                // factor applied is 2.0 / 1.8, about 1.11.
                float target = Math.max(minScale, Math.min(current * factor, minScale * MAX_SCALE_FACTOR));
                factor = target / current;
                drawMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling around the fingers' focus point can move an image edge inside the frame,
                // so the image is shifted back.
                keepFrameCovered();
                return true;
            }
        });
    }

    /**
     * Draws the frame as a circle (the crop itself stays square).
     */
    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    /**
     * Shows bitmap scaled so that it just covers the frame, centred on it.
     */
    public void setCropBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // If the view is not laid out yet, the frame is empty and resetMatrix only clears the
        // matrix; onSizeChanged fits the image later.
        super.setImageBitmap(bitmap);
        resetMatrix();
    }

    /**
     * The part of the image inside the frame, in the image's own pixels; null without an image or
     * before the view is laid out.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled() || frameRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // Inverting fails only for a singular matrix, such as one with a zero scale.
        if (!drawMatrix.invert(inverse)) {
            return null;
        }
        RectF source = new RectF(frameRect);
        // With minScale 0.5 and the image's left edge on a frame edge at x 100, the frame's left
        // maps to bitmap x 0.
        inverse.mapRect(source);
        // Rounding can step one pixel past the bitmap, so each edge is clamped to the bitmap's
        // bounds.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int right = Math.min(bitmap.getWidth(), Math.round(source.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(source.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1000 x 800 view gives a side of 640 and a frame of (180, 80, 820, 720).
        float side = Math.min(w, h) * FRAME_RATIO;
        frameRect.set((w - side) / 2f, (h - side) / 2f, (w + side) / 2f, (h + side) / 2f);
        resetMatrix();
    }

    private void resetMatrix() {
        drawMatrix.reset();
        if (bitmap == null || frameRect.isEmpty()) {
            setImageMatrix(drawMatrix);
            return;
        }
        // The larger ratio makes both sides cover the frame. A 640 frame and a 2000 x 1000 bitmap
        // give max(0.32, 0.64) = 0.64, an image of 1280 x 640.
        minScale = Math.max(frameRect.width() / bitmap.getWidth(), frameRect.height() / bitmap.getHeight());
        drawMatrix.setScale(minScale, minScale);
        // The translation comes after the scale, so the centre of the scaled image lands on the
        // frame's centre.
        drawMatrix.postTranslate(frameRect.centerX() - bitmap.getWidth() * minScale / 2f,
                frameRect.centerY() - bitmap.getHeight() * minScale / 2f);
        setImageMatrix(drawMatrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Moves the image back so that no part of the frame is left uncovered.
     */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawMatrix.mapRect(shown);
        float dx = 0;
        float dy = 0;
        // The image is never smaller than the frame, so on each axis at most one side can be
        // uncovered, and one correction per axis is enough.
        if (shown.left > frameRect.left) {
            dx = frameRect.left - shown.left;
        } else if (shown.right < frameRect.right) {
            dx = frameRect.right - shown.right;
        }
        if (shown.top > frameRect.top) {
            dy = frameRect.top - shown.top;
        } else if (shown.bottom < frameRect.bottom) {
            dy = frameRect.bottom - shown.bottom;
        }
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // The detector gets every event before the switch, so isInProgress reflects the current
        // gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The next move continues from where the remaining fingers are.
                lastX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a one-finger drag outside a pinch moves the image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    if (lastX >= 0) {
                        drawMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepFrameCovered();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Once a bitmap is set, every event is consumed, so the rest of the gesture keeps coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (frameRect.isEmpty()) {
            return;
        }
        dimPath.reset();
        // With EVEN_ODD filling, the frame lies inside both shapes and is left unfilled, so only
        // the area outside it is dimmed.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circle) {
            dimPath.addCircle(frameRect.centerX(), frameRect.centerY(), frameRect.width() / 2f, Path.Direction.CW);
        } else {
            dimPath.addRect(frameRect, Path.Direction.CW);
        }
        // Drawn after super.onDraw, so the dimming covers the image.
        canvas.drawPath(dimPath, dimPaint);
        if (circle) {
            canvas.drawCircle(frameRect.centerX(), frameRect.centerY(), frameRect.width() / 2f, framePaint);
        } else {
            canvas.drawRect(frameRect, framePaint);
        }
    }
}
