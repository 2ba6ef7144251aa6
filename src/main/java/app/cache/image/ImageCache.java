package app.cache.image;

import com.bumptech.glide.Glide;
import com.velsavan.yalo.base.core.App;

/**
 * The in-memory cache of loaded images.
 */
public class ImageCache {

    /**
     * Drops every image held in memory (the disk cache stays). Must be called on the main thread.
     */
    public static void clear() {
        Glide.get(App.getInstance()).clearMemory();
    }
}
