/*
 * Fills a red heart at the centre of the view, traced from the curve x = 16 sin³t, y = 13 cos t −
 * 5 cos 2t − 2 cos 3t − cos 4t. Each curve unit is multiplied by scale to give pixels.
 */
package com.velsavan.yalo.widgets.viewc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LoveView extends View {

    public Paint paint;
    public Path path;
    /**
     * At 5, the curve's x range of ±16 becomes ±80 px around the centre.
     */
    public float scale = 5.0f;

    public LoveView(Context context) {
        super(context);
        initPaint();
    }

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same Path object is reused on every draw, so reset drops the points left from the
        // previous frame.
        path.reset();
        // The division is done in int before the value is widened, so an odd width such as 101
        // gives 50, not 50.5.
        float xc =  getMeasuredWidth() / 2;
        float yc = getMeasuredHeight() / 2;

        // At t = 0 the curve point is (0, 13 − 5 − 2 − 1 = 5), which is (xc, yc − 5·scale). The
        // path therefore starts exactly where the loop begins.
        path.moveTo(xc,  yc -scale * 5);

        // parametric heart curve
        for(double t = 0; t <= Math.PI * 2; t += 0.001){
            float ax = (float) (16 * Math.sin(t) * Math.sin(t) * Math.sin(t));
            float by = (float) (13 * Math.cos(t) - 5 * Math.cos(t * 2)  - 2 * Math.cos(t * 3) - Math.cos(t * 4));
            // The y term is subtracted because canvas y grows downward, which keeps the heart
            // upright.
            path.lineTo(xc - (scale * ax), yc - (scale * by));
        }
        canvas.drawPath(path, paint);

    }

    public final void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        path = new Path();

    }
}
