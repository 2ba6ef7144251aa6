package com.velsavan.yalo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its content area (the view minus its
 * padding), centred in it. Whatever drawable is set, bitmap or placeholder, is clipped the same way.
 */
@SuppressLint({"AppCompatCustomView"})
public class CircleImageView extends ImageView {
    public final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (contentWidth <= 0 || contentHeight <= 0) {
            return;
        }
        // A 100 x 80 content area gives a circle of radius 40 around its centre.
        float radius = Math.min(contentWidth, contentHeight) / 2.0f;
        float centerX = getPaddingLeft() + contentWidth / 2.0f;
        float centerY = getPaddingTop() + contentHeight / 2.0f;
        clipPath.reset();
        clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
