package app.image;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/** ImageLoader2 decodes a local image through Glide and sets it on the request's ImageView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoader2Test {

    @Test
    public void loadedImageGoesIntoTheTargetView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        ImageLoader2.getInstance().load(app, new ImageRequest.ImageRequestBuilder()
                .setFile(file)
                .into(view)
                .build());

        Drawable drawable = null;
        for (int i = 0; i < 200 && drawable == null; i++) {
            // Glide decodes on its own threads and posts the result to the main looper
            shadowOf(Looper.getMainLooper()).idle();
            drawable = view.getDrawable();
            if (drawable == null) {
                Thread.sleep(25);
            }
        }
        assertNotNull("no image was set on the view", drawable);
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }
}
