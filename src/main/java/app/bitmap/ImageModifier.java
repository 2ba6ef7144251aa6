package app.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Prepares a loaded avatar for a notification: scaled to the large-icon size and cut to a circle.
 */
public class ImageModifier {

    /**
     * Returns a new square bitmap of the system's large-icon size (64dp when the size is unknown);
     * the source is centre-cropped. A null or recycled source is returned as it is.
     */
    public static Bitmap processBitmap(Context context, Bitmap source) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return source;
        }
        int size = 0;
        if (context != null) {
            size = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            if (size <= 0) {
                size = (int) (64 * context.getResources().getDisplayMetrics().density + 0.5f);
            }
        }
        if (size <= 0) {
            size = Math.min(source.getWidth(), source.getHeight());
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Centre crop: scale the shorter side to size and shift the longer one to the middle.
        float scale = (float) size / Math.min(source.getWidth(), source.getHeight());
        float dx = (size - source.getWidth() * scale) / 2f;
        float dy = (size - source.getHeight() * scale) / 2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
