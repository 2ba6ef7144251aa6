/*
 * Draws outlined text by pairing this view with a second, never-attached TextView built from the
 * same arguments. That TextView's paint strokes glyphs 3 px wide in black. Measure, layout and
 * layout-params calls are forwarded to it, and onDraw paints it before this view's own text, so
 * the fill sits on top of the outline. Text or size changed at runtime reaches only this view,
 * because nothing else is forwarded.
 */
package com.velsavan.yalo.widgets.viewa;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.velsavan.yalo.R;

/**
 * 描边的TextView
 **/
public class StrokeTextView extends AppCompatTextView {
    public TextView strokeView = null;

    public StrokeTextView(Context context) {
        super(context);
        strokeView = new TextView(context);
        configureStroke();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The order matters here: drawing the outline after the fill would cover the fill's edges.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    /**
     * The gravity is copied only once, at construction, so later gravity changes on this view do
     * not reach the outline copy.
     */
    public void configureStroke() {
        TextPaint paint = strokeView.getPaint();
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        strokeView.setGravity(getGravity());
    }

    public StrokeTextView(Context c, AttributeSet attrs){
        super(c, attrs);
        // Building the outline copy from the same attributes gives it the same XML text, size and
        // typeface, so the two copies line up.
        strokeView = new TextView(c, attrs);
        configureStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        configureStroke();
    }
}
