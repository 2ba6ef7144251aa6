// Small replacement for the banner library com.youth.banner, 1.4 API (not served on Maven Central): ImageLoader,
// which puts one banner image into its ImageView. Written from the project's callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** path is whatever was passed to Banner.setImages (a URL, a resource id, ...). */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
