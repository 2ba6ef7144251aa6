/*
 * Static bitmap helpers. scaleAndCrop fits a source into an exact requested size: when the source
 * is smaller and scaling isn't forced, it letterboxes the source unscaled; otherwise it scales the
 * source to cover the size and center-crops it. The class also rotates bitmaps, closes streams
 * while swallowing errors, and starts work on a new thread.
 */
package app.util.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.Closeable;

public class BitmapUtils
{
    public static Bitmap scaleAndCrop(Matrix matrix, Bitmap sourceBitmap, int requestedWidth, int requestedHeight, boolean forceScale) {
        // check h/w w.r.t. context
        int widthDiff = sourceBitmap.getWidth() - requestedWidth;
        int heightDiff = sourceBitmap.getHeight() - requestedHeight;
        // check if scale/crop required
        if (!forceScale && (widthDiff < 0 || heightDiff < 0)) {
            // The image is narrower or shorter than the size we requested
            // Letterbox the image
            Bitmap dest = Bitmap.createBitmap(requestedWidth, requestedHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dest);
            // Offsets are half of any excess on each axis, so a 200x50 source in a 100x100 box
            // takes the middle strip x 50 to 150 and draws it centered at y 25 to 75; the rest
            // stays transparent.
            int horizontalOffset = Math.max(0, widthDiff / 2);
            int verticalOffset = Math.max(0, heightDiff / 2);
            Rect srcRect = new Rect(
                    horizontalOffset,
                    verticalOffset,
                    horizontalOffset + Math.min(requestedWidth, sourceBitmap.getWidth()),
                    verticalOffset + Math.min(requestedHeight, sourceBitmap.getHeight())
            );
            horizontalOffset = (requestedWidth - srcRect.width()) / 2;
            verticalOffset = (requestedHeight - srcRect.height()) / 2;
            Rect destRect = new Rect(horizontalOffset, verticalOffset, requestedWidth - horizontalOffset, requestedHeight - verticalOffset);
            canvas.drawBitmap(sourceBitmap, srcRect, destRect, null);
            return dest;
        }
        // scale the bitmap before crop to fill context
        Bitmap scaledBitmap = sourceBitmap;
        float ratio = sourceBitmap.getWidth() / (float) sourceBitmap.getHeight();
        float desired = requestedWidth / (float) requestedHeight;
        // check if existing ratio match constraint
        // if not recompute
        boolean scaleReqd = false;
        float scale;
        // A relatively wider source is scaled to the requested height and a taller one to the
        // requested width, so the other axis overshoots and is cropped. Scales from 0.9 to 1.0 are
        // skipped, which leaves a source up to about 11% too large unscaled and crops away the
        // excess.
        if (ratio > desired) {
            scale = requestedHeight / (float) sourceBitmap.getHeight();
            if (scale < 0.9f || scale > 1.0f) {
                scaleReqd = true;
            }
        } else {
            scale = requestedWidth / (float) sourceBitmap.getWidth();
            if (scale < 0.9f || scale > 1.0f) {
                scaleReqd = true;
            }
        }
        // scale the source bitmap if required
        if (scaleReqd) {
            matrix.setScale(scale, scale);
            scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }

        // Halving these offsets centers the crop, so a 120x100 scaled bitmap cropped to 100x100
        // starts at x 10.
        int xOffset = Math.max(0, scaledBitmap.getWidth() - requestedWidth);
        int yOffset = Math.max(0, scaledBitmap.getHeight() - requestedHeight);

        // finally crop bitmap to fill context
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, xOffset / 2, yOffset / 2, requestedWidth, requestedHeight);

        // recycle temporary bitmap
        if(scaledBitmap != sourceBitmap) {
            scaledBitmap.recycle();
        }
        return croppedBitmap;
    }
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignore) {
        }
    }

    public static void runInBackground(Runnable r) {
        new Thread(r).start();
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
