/*
 * Before normal drawing, shifts the canvas so that the block made of the text, the drawable
 * padding and one compound drawable is centred in the view.
 */
package com.velsavan.yalo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.util.DeviceInfo;

public class DrawableCenterTextView extends AppCompatTextView {
    /**
     * Reused on every vertical-centring draw so that onDraw allocates no new Rect.
     */
    public final Rect textBounds;

    public DrawableCenterTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textBounds = new Rect();
    }

    // Shifts the canvas so that text and compound drawable are centred together.
    @Override
    // android.widget.TextView, android.view.View
    public void onDraw(Canvas canvas) {
        // Only the first non-null drawable among left, top and right is used; the bottom drawable
        // is never considered.
        Drawable[] compoundDrawables = getCompoundDrawables();
        if (compoundDrawables != null) {
            Drawable drawable = compoundDrawables[0];
            if (drawable != null) {
                float measureText = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + drawable.getIntrinsicWidth();
                // Example: width 300, text 100, padding 10 and drawable 40 give a block of 150, so
                // the canvas moves 75 px to the right.
                canvas.translate((getWidth() - measureText) / 2.0f, 0.0f);
            } else {
                Drawable drawable2 = compoundDrawables[1];
                if (drawable2 != null) {
                    getPaint().getTextBounds(getText().toString(), 0, getText().toString().length(), this.textBounds);
                    // Vertical case: the offset is half of the height left over after the text
                    // bounds, padding and drawable height are taken out.
                    canvas.translate(0.0f, (getHeight() - (this.textBounds.height() + getCompoundDrawablePadding() + drawable2.getIntrinsicHeight())) / 2.0f);
                } else {
                    Drawable drawable3 = compoundDrawables[2];
                    if (drawable3 != null) {
                        float measureText2 = getPaint().measureText(getText().toString()) + getCompoundDrawablePadding() + drawable3.getIntrinsicWidth();
                        // When DeviceInfo.isArabic() is true, the same offset is applied in the
                        // opposite direction.
                        canvas.translate((DeviceInfo.isArabic() ? -(getWidth() - measureText2) : getWidth() - measureText2) / 2.0f, 0.0f);
                    }
                }
            }
        }
        // The translation stays in effect for the normal draw that follows.
        super.onDraw(canvas);
    }
}
