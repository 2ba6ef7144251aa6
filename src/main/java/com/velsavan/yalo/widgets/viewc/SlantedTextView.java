/*
 * Draws a square label in two steps: onDraw fills a polygon chosen by mode with bgColor, then
 * draws the text rotated by ±45° around a pivot chosen by the same mode. readAttributes runs from
 * the constructors. It reads the sizes, colours, text and mode, negates the mode for locales
 * starting with "ar", and builds both paints before any draw. drawShape and computeTextPos each
 * switch on mode, so a new mode needs a case in both. The view must be laid out square, or
 * drawShape throws on its first draw.
 */
package com.velsavan.yalo.widgets.viewc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.velsavan.yalo.R;

import app.ui.util.DeviceInfo;

/**
 * Square view that fills a slanted corner shape and draws its text rotated by 45 degrees.
 */
public class SlantedTextView extends View {

    /**
     * Width of the filled band in pixels. Half of it is also used as the text padding and as the
     * amount by which the text area shrinks.
     */
    public float cornerSize = 40;
    public float textSize = 16;
    public int bgColor = Color.TRANSPARENT;
    public int textColor = Color.WHITE;
    public String text = "";
    /**
     * If the layout gives no mode, the value stays -1 and is not negated, because negation happens
     * only when the attribute is present. This gives the anti-diagonal band.
     */
    public int mode = -1;
    public Paint bgPaint;
    public TextPaint textPaint;
    public SlantedTextView(Context context) {
        // Chains with null attributes; obtainStyledAttributes accepts a null set, so every field
        // keeps its default.
        this(context, null);
    }

    public int getMode() {
        return mode;
    }

    public String getText() {
        return text;
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    @TargetApi(21)
    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs);
    }

    /**
     * The shape is drawn before the text, so the text is painted on top of the fill.
     */
    @Override
    public void onDraw(Canvas canvas) {
        drawShape(canvas);
        drawText(canvas);
    }


    /**
     * With no moveTo the path starts at (0, 0). The band is filled between the main diagonal and a
     * parallel line cornerSize in from the top and right. For Arabic, readAttributes has already
     * mirrored the mode, so this band is the mirror of the one the layout asks for.
     */
    public final Path drawBottomRightCorner(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width, height - cornerSize);
        path.lineTo(cornerSize, 0);
        return path;
    }

    /**
     * From the implicit (0, 0), the path runs down the diagonal, back along the bottom and up a
     * parallel line. For a width of 100 and cornerSize 40 the points are (0,0), (100,100),
     * (60,100), (0,40), which is the band below the main diagonal.
     */
    public final Path drawBottomLeftCorner(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(width - cornerSize, height);
        path.lineTo(0, cornerSize);

        return path;
    }
    /** 对角线 */
    public final Path drawDiagonal(Path path, int width, int height) {
        // Closes into the upper-left triangle (0,0), (0,h), (w,0).
        path.lineTo(0, height);
        path.lineTo(width, 0);
        return path;
    }

    /** 反向对角线 */
    public final Path drawAntiDiagonalBand(Path path, int width, int height) {
        path.moveTo(width, 0);
        path.lineTo(0, height);
        path.lineTo(0, height- cornerSize);
        path.lineTo(width - cornerSize, 0);
        return path;
    }

    /**
     * With a width of 100 and cornerSize 40 the points are (0,100), (40,100), (100,40), (100,0).
     * This is the band on the lower-right side of the anti-diagonal, mirroring mode 2.
     */
    public final Path drawDiagonalBand(Path path, int width,int height) {
        path.moveTo(0, height);
        path.lineTo(cornerSize, height);
        path.lineTo(width, cornerSize);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * Fills the lower-right triangle (0,h), (w,h), (w,0).
     */
    public final Path drawBottomRightHalf(Path path, int width, int height) {
        path.moveTo(0, height);
        path.lineTo(width, height);
        path.lineTo(width, 0);
        return path;
    }

    /**
     * From (0, 0), this fills the lower-left triangle (0,0), (w,h), (0,h).
     */
    public final Path drawBottomEdge(Path path, int width, int height) {
        path.lineTo(width, height);
        path.lineTo(0, height);
        return path;
    }

    /**
     * From (0, 0), this fills the upper-right triangle (0,0), (w,0), (w,h).
     */
    public final Path drawRightEdge(Path path, int width, int height) {
          path.lineTo(width, 0);
          path.lineTo(width, height);
          return path;
    }



    public final void drawShape(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();

        // Every shape assumes its diagonals meet the corners, so the check runs at draw time
        // rather than during layout.
        if (width != height) {
            throw new IllegalStateException("SlantedTextView's width must equal to height");
        }
        // A mode with no case, such as 0, leaves the path empty, so nothing is filled.
        switch (mode) {
            case 1:
                drawBottomRightCorner(path, width, height);
                break;
            case 2:
                drawBottomLeftCorner(path, width, height);
                break;
            case 3:
                drawDiagonal(path, width, height);
                break;
            case -1:
                drawAntiDiagonalBand(path, width, height);
                break;
            case -2:
                drawDiagonalBand(path, width, height);
                break;
            case -4:
                drawBottomRightHalf(path, width, height);
                break;
            case 4:
                drawBottomEdge(path,width,height);
                break;
            case -3:
                drawRightEdge(path,width,height);
                break;

        }
        path.close();
        canvas.drawPath(path, bgPaint);
        canvas.save();
    }


    public final void drawText(Canvas canvas) {

        // The text area is smaller than the canvas by half the corner size. For a 100 px canvas
        // with cornerSize 40 it is 80 × 80.
        int width =  (int)(canvas.getWidth()-cornerSize/2);
        int height  = (int) (canvas.getHeight()-cornerSize/2);

        float[] result = computeTextPos(canvas,width,height);
        float textX = result[0], textY = result[1];
        float ax = result[2], ay = result[3];
        float rotate = result[4];
        // The rotation is applied to the canvas itself and is still in effect after this method
        // returns.
        canvas.rotate(rotate, ax, ay);
        canvas.drawText(text, textX, textY, textPaint);

    }

    /** 定位文字位置 */
    public final float[] computeTextPos(Canvas canvas,int width,int height) {
        float[] result = new float[5];
        int padding = (int) (cornerSize/ 2);
        switch (mode) {
            case 1:
                computeTextPosPositive(width, height, result, padding);
                break;
            case 2:
            case 4:
                // For an 80 px area and padding 20, the box spans y 20 to 100. Text 30 px wide
                // starts at x = (80 − 30) / 2 = 25. The pivot is (40, 60) and the rotation is 45°
                // clockwise.
                Rect rect = new Rect(0, padding, width, padding+height);
                RectF rectF = new RectF(rect);
                // Here right and bottom hold the text's width and height rather than edge
                // coordinates. The next two lines add half of the leftover space to centre the
                // text in the box.
                rectF.right = textPaint.measureText(text, 0, text.length());
                rectF.bottom = textPaint.descent() - textPaint.ascent();
                rectF.left += (rect.width() - rectF.right) / 2.0f;
                rectF.top += (rect.height() - rectF.bottom) / 2.0f;
                result[0] = rectF.left;
                // Subtracting ascent, which is negative, moves from the top of the text box down
                // to its baseline.
                result[1] = rectF.top - textPaint.ascent();
                result[2] = (width / 2);
                result[3] = (height / 2)+padding;
                result[4] = 45;
                break;
            case -3:
                  computeTextPosPositive(width, height, result, padding);
                  break;
            case 3:
            case -1:
                computeTextPosNegative(width, height, result, padding);
                break;
            case -4:
            case -2:

                 // The box is shifted right and down by the padding, and the text turns 45°
                 // counter-clockwise around (w/2 + padding, h/2 + padding).
                 rect = new Rect(padding, padding, padding+width, padding+height);
                 rectF = new RectF(rect);
                 rectF.right = textPaint.measureText(text, 0, text.length());
                 rectF.bottom = textPaint.descent() - textPaint.ascent();
                 rectF.left += (rect.width() - rectF.right) / 2.0f;
                 rectF.top += (rect.height() - rectF.bottom) / 2.0f;
                 result[0] = rectF.left;
                 result[1] = rectF.top - textPaint.ascent();
                 result[2] = (width / 2)+padding;
                 result[3] = (height / 2)+padding;
                 result[4] = -45;
                 break;

        }
        return result;
    }

    /**
     * Used for modes 1 and -3. When DeviceInfo.isArabic() is true the box ends at width instead of
     * width + padding. The box is then narrower by padding, so the centred text moves left by
     * padding / 2.
     */
    public final void computeTextPosPositive(int width, int height, float[] result, int padding) {
        Rect rect = new Rect(padding, 0, DeviceInfo.isArabic()?width:(width+padding), height);
        RectF rectF = new RectF(rect);
        rectF.right = textPaint.measureText(text, 0, text.length());
        rectF.bottom = textPaint.descent() - textPaint.ascent();
        rectF.left += (rect.width() - rectF.right) / 2.0f;
        rectF.top += (rect.height() - rectF.bottom) / 2.0f;
        result[0] = rectF.left;
        result[1] = rectF.top - textPaint.ascent();
        result[2] = (width / 2)+padding;
        result[3] = (height / 2);
        result[4] = 45;
    }

    /**
     * Used for modes 3 and -1. The text is centred in the whole area and turned 45°
     * counter-clockwise about its middle.
     */
    public final void computeTextPosNegative(int width, int height, float[] result, int padding) {
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        rectF.right = textPaint.measureText(text, 0, text.length());
        rectF.bottom = textPaint.descent() - textPaint.ascent();
        rectF.left += (rect.width() - rectF.right) / 2.0f;
        rectF.top += (rect.height() - rectF.bottom) / 2.0f;
        result[0] = rectF.left;
        result[1] = rectF.top - textPaint.ascent();
        result[2] = (width / 2);
        result[3] = (height / 2);
        result[4] = -45;
    }

    public void readAttributes(AttributeSet attrs) {
        // The numeric indexes pick entries of R.styleable.SlantedTextView by position, so they
        // must follow the order of its attributes. By use here, that order is background colour,
        // corner size, mode, text, text colour and text size.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SlantedTextView);
        textSize = a.getDimension(5, textSize);
        textColor = a.getColor(4, textColor);
        cornerSize = a.getDimension(1, cornerSize);
        bgColor = a.getColor(0, bgColor);
        if (a.hasValue(3)) {
            text = a.getString(3);
        }
        if (a.hasValue(2)) {
            // Under an "ar" locale, a layout mode of 1 becomes -1, which swaps the shape and the
            // text placement for its mirror.
            mode  = a.getInt(2, 0);
            if(DeviceInfo.getLocale()!=null&&DeviceInfo.getLocale().toLowerCase().startsWith("ar")){
                  // mirror the mode for Arabic locales
                  mode = -mode;
            }
        }
        // Recycling is safe here because every value has already been copied into a field.
        a.recycle();
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
    }
}
