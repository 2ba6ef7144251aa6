/*
 * Draws a bitmap span centred on its line of text rather than resting at the bottom. It overrides
 * ImageSpan.draw to move the drawable before painting it.
 */
package app.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Allows for {@link ImageSpan}s to be aligned centered on text, instead of aligned at the bottom.
 */

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Aligns the drawable's midpoint with the midpoint of the text's ascent and descent.
        // Example: baseline 100, ascent -20 and descent 5 give (105+80)/2=92; a 40-pixel-tall
        // drawable is lifted by 20, so transY is 72.
        int transY = (y + fm.descent + y + fm.ascent)/2 - b.getBounds().bottom/2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
