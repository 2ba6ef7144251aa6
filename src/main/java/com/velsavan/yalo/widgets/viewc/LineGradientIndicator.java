package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab indicator: a rounded line at the bottom, filled with a horizontal gradient between two
 * colours, that slides from tab to tab as the pager scrolls.
 * Modes 0 (match edge) and 1 (wrap content) span the tab, inset on each side by xOffset and by this
 * view's horizontal padding; mode 2 (exactly) is a line of lineWidth centred under the tab.
 */
public class LineGradientIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();
    public List<PositionData> positionDataList = new ArrayList<>();
    public int mode = MODE_MATCH_EDGE;
    public float lineHeight;
    public float lineWidth;
    public float roundRadius;
    public float xOffset;
    public float yOffset;
    public int startColor = 0xFFFFFFFF;
    public int endColor = 0xFFFFFFFF;
    public int position;
    public float positionOffset;

    public LineGradientIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /**
     * Only used in mode 2.
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /**
     * Inset from both sides of the tab in modes 0 and 1.
     */
    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    /**
     * Distance of the line from the bottom.
     */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /**
     * The gradient runs from startColor at the left end of the line to endColor at the right end;
     * equal colours give a solid line.
     */
    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setColors(int startColor, int endColor) {
        setGradientColors(startColor, endColor);
    }

    public final float lineLeft(PositionData data) {
        switch (mode) {
            case MODE_EXACTLY:
                return data.horizontalCenter() - lineWidth / 2;
            default:
                return data.mLeft + xOffset + getPaddingLeft();
        }
    }

    public final float lineRight(PositionData data) {
        switch (mode) {
            case MODE_EXACTLY:
                return data.horizontalCenter() + lineWidth / 2;
            default:
                return data.mRight - xOffset - getPaddingRight();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        int current = Math.max(0, Math.min(position, positionDataList.size() - 1));
        int next = Math.max(0, Math.min(position + 1, positionDataList.size() - 1));
        PositionData from = positionDataList.get(current);
        PositionData to = positionDataList.get(next);
        // Halfway between tab 0 at 0..100 and tab 1 at 100..200 (mode 0, no inset) the line covers
        // 50..150.
        float left = lineLeft(from) + (lineLeft(to) - lineLeft(from)) * positionOffset;
        float right = lineRight(from) + (lineRight(to) - lineRight(from)) * positionOffset;
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (lineRect.width() <= 0) {
            return;
        }
        paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // While scrolling, onPageScrolled keeps the position; a selection without scrolling (a tab
        // tap with no animation) moves the line at once.
        if (positionOffset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = new ArrayList<>(dataList);
        invalidate();
    }
}
