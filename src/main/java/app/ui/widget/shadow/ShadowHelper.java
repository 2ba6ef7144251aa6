package app.ui.widget.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gives a view a rounded background with a soft drop shadow around it.
 */
public class ShadowHelper {

    /**
     * bgColor fills a rounded rectangle of corner radius shapeRadius; shadowColor is blurred by
     * shadowRadius and moved by (offsetX, offsetY). The shape is inset from the view's bounds so
     * the shadow stays inside them, and the view is drawn in software, which the shadow needs.
     */
    public static void setShadowBackground(View view, int bgColor, int shapeRadius, int shadowColor,
                                           int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable(bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(drawable);
    }

    public static class ShadowDrawable extends Drawable {
        public final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF rect = new RectF();
        public final int shapeRadius;
        public final int shadowRadius;
        public final int offsetX;
        public final int offsetY;

        public ShadowDrawable(int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            this.shapeRadius = shapeRadius;
            this.shadowRadius = shadowRadius;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            shadowPaint.setColor(bgColor);
            shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
            bgPaint.setColor(bgColor);
        }

        @Override
        public void onBoundsChange(android.graphics.Rect bounds) {
            super.onBoundsChange(bounds);
            // Room for the blur plus the offset on each side, e.g. blur 6 and offset (0, 0) insets
            // every side by 6.
            rect.set(bounds.left + shadowRadius - offsetX, bounds.top + shadowRadius - offsetY,
                    bounds.right - shadowRadius - offsetX, bounds.bottom - shadowRadius - offsetY);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, shadowPaint);
            canvas.drawRoundRect(rect, shapeRadius, shapeRadius, bgPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            shadowPaint.setAlpha(alpha);
            bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            shadowPaint.setColorFilter(colorFilter);
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
