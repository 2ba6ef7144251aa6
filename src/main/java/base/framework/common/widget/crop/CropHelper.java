package base.framework.common.widget.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.velsavan.yalo.widgets.viewc.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads an image file into a CropImageView for cropping: scaled down to about the screen size and
 * turned upright by its EXIF orientation. rotate turns it further; getCroppedBitmap returns the
 * part inside the view's frame.
 */
public class CropHelper {

    public final Activity activity;
    public final CropImageView cropView;
    public final String imagePath;
    public final boolean circle;
    public Bitmap bitmap;

    /**
     * Throws when the file is missing or is not a readable image.
     */
    public CropHelper(Activity activity, CropImageView cropView, String imagePath, boolean circle) throws IOException {
        File file = new File(imagePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + imagePath);
        }
        this.activity = activity;
        this.cropView = cropView;
        this.imagePath = imagePath;
        this.circle = circle;
    }

    /**
     * Decodes the image and shows it in the crop view. Does nothing once the activity is finishing.
     */
    public void startCrop() {
        if (activity.isFinishing()) {
            return;
        }
        Bitmap decoded = decode();
        if (decoded == null) {
            return;
        }
        int degrees = readExifRotation();
        bitmap = degrees != 0 ? rotateBitmap(decoded, degrees) : decoded;
        if (bitmap != decoded) {
            decoded.recycle();
        }
        cropView.setCircle(circle);
        cropView.setCropBitmap(bitmap);
    }

    /**
     * Turns the shown image clockwise by degrees; the frame restarts centred on it.
     */
    public void rotate(float degrees) {
        if (bitmap == null) {
            return;
        }
        Bitmap old = bitmap;
        bitmap = rotateBitmap(old, degrees);
        cropView.setCropBitmap(bitmap);
        if (old != bitmap) {
            old.recycle();
        }
    }

    /**
     * The part of the image inside the frame. Throws when there is nothing to crop yet.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap cropped = cropView.getCroppedBitmap();
        if (cropped == null) {
            throw new IllegalStateException("no image to crop");
        }
        return cropped;
    }

    private Bitmap decode() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int maxSide = Math.max(1024, Math.max(metrics.widthPixels, metrics.heightPixels));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(imagePath, options);
    }

    private int readExifRotation() {
        try {
            int orientation = new ExifInterface(imagePath)
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
