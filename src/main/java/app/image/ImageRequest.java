package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * One image load for ImageLoader2: what to load (url, uri, file or resource id), where to put it (an
 * ImageView or a bitmap target) and how (placeholder, error image, crops, corners, border, blur,
 * cache mode, size, timeout, retries). Made by ImageRequestBuilder (or Builder).
 */
public class ImageRequest {

    /** Cache modes for setCacheMode: 0 none, 1 source data, 2 decoded resource, 3 all; others automatic. */
    public static final int CACHE_NONE = 0;
    public static final int CACHE_DATA = 1;
    public static final int CACHE_RESOURCE = 2;
    public static final int CACHE_ALL = 3;

    public final Object source;
    public final int placeholder;
    public final int error;
    public final ImageView imageView;
    public final Target<Bitmap> bitmapTarget;
    public final RequestListener<Drawable> listener;
    public final boolean circle;
    public final boolean centerCrop;
    public final boolean blur;
    public final int radius;
    public final int borderWidth;
    public final int borderColor;
    /** ImageView.ScaleType ordinal, or -1 to leave the view's own scale type. */
    public final int scaleType;
    /** One of the CACHE_ modes, or -1 for automatic. */
    public final int cacheMode;
    public final boolean skipMemoryCache;
    public final int timeout;
    public final int size;
    public final int retryCount;
    public final int crossFadeDuration;

    public ImageRequest(ImageRequestBuilder builder) {
        this.source = builder.source;
        this.placeholder = builder.placeholder;
        this.error = builder.error;
        this.imageView = builder.imageView;
        this.bitmapTarget = builder.bitmapTarget;
        this.listener = builder.listener;
        this.circle = builder.circle;
        this.centerCrop = builder.centerCrop;
        this.blur = builder.blur;
        this.radius = builder.radius;
        this.borderWidth = builder.borderWidth;
        this.borderColor = builder.borderColor;
        this.scaleType = builder.scaleType;
        this.cacheMode = builder.cacheMode;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.timeout = builder.timeout;
        this.size = builder.size;
        this.retryCount = builder.retryCount;
        this.crossFadeDuration = builder.crossFadeDuration;
    }

    /**
     * Collects the options of one request. Every setter returns the builder, so calls can be chained.
     */
    public static class ImageRequestBuilder {
        public Object source;
        public int placeholder;
        public int error;
        public ImageView imageView;
        public Target<Bitmap> bitmapTarget;
        public RequestListener<Drawable> listener;
        public boolean circle;
        public boolean centerCrop;
        public boolean blur;
        public int radius;
        public int borderWidth;
        public int borderColor;
        public int scaleType = -1;
        public int cacheMode = -1;
        public boolean skipMemoryCache;
        public int timeout;
        public int size;
        public int retryCount;
        public int crossFadeDuration;

        // ---- what to load ----

        public ImageRequestBuilder setUrl(Object url) {
            this.source = url;
            return this;
        }

        public ImageRequestBuilder url(String url) {
            return setUrl(url);
        }

        public ImageRequestBuilder setSource(Object source) {
            return setUrl(source);
        }

        public ImageRequestBuilder setUri(Uri uri) {
            return setUrl(uri);
        }

        public ImageRequestBuilder setFile(File file) {
            return setUrl(file);
        }

        // ---- where to put it ----

        public ImageRequestBuilder into(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public ImageRequestBuilder into(Target<Bitmap> target) {
            this.bitmapTarget = target;
            return this;
        }

        public ImageRequestBuilder setTarget(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder target(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder setImageView(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder setView(ImageView imageView) {
            return into(imageView);
        }

        public ImageRequestBuilder setBitmapTarget(Target<Bitmap> target) {
            return into(target);
        }

        public ImageRequestBuilder setListener(RequestListener<Drawable> listener) {
            this.listener = listener;
            return this;
        }

        // ---- placeholder and error image ----

        public ImageRequestBuilder setPlaceholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public ImageRequestBuilder placeholder(int resId) {
            return setPlaceholder(resId);
        }

        public ImageRequestBuilder setPlaceholderRes(int resId) {
            return setPlaceholder(resId);
        }

        public ImageRequestBuilder setDefaultIcon(int resId) {
            return setPlaceholder(resId);
        }

        public ImageRequestBuilder setErrorRes(int resId) {
            this.error = resId;
            return this;
        }

        public ImageRequestBuilder error(int resId) {
            return setErrorRes(resId);
        }

        public ImageRequestBuilder setError(int resId) {
            return setErrorRes(resId);
        }

        public ImageRequestBuilder setErrorImage(int resId) {
            return setErrorRes(resId);
        }

        // ---- shape ----

        public ImageRequestBuilder circleCrop() {
            this.circle = true;
            return this;
        }

        public ImageRequestBuilder setCircle() {
            return circleCrop();
        }

        public ImageRequestBuilder circle() {
            return circleCrop();
        }

        public ImageRequestBuilder setCircleCrop() {
            return circleCrop();
        }

        public ImageRequestBuilder centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public ImageRequestBuilder setCenterCrop() {
            return centerCrop();
        }

        /** Rounded corners, radius in pixels. */
        public ImageRequestBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public ImageRequestBuilder radius(int radius) {
            return setRadius(radius);
        }

        public ImageRequestBuilder setRoundRadius(int radius) {
            return setRadius(radius);
        }

        public ImageRequestBuilder setCornerRadius(int radius) {
            return setRadius(radius);
        }

        /** A border of the given width (pixels) and color along the image's edge (its circle when circular). */
        public ImageRequestBuilder setBorder(int width, int color) {
            this.borderWidth = width;
            this.borderColor = color;
            return this;
        }

        public ImageRequestBuilder blur() {
            this.blur = true;
            return this;
        }

        /** ImageView.ScaleType ordinal (e.g. 3 = FIT_CENTER, 6 = CENTER_CROP). */
        public ImageRequestBuilder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ImageRequestBuilder scaleType(int scaleType) {
            return setScaleType(scaleType);
        }

        // ---- caching and loading ----

        /** One of the CACHE_ modes of ImageRequest. */
        public ImageRequestBuilder setCacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public ImageRequestBuilder setType(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        public ImageRequestBuilder setMode(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        public ImageRequestBuilder setStyle(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        public ImageRequestBuilder setShape(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        public ImageRequestBuilder setTransformType(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        public ImageRequestBuilder setShapeType(int cacheMode) {
            return setCacheMode(cacheMode);
        }

        /** Neither the memory nor the disk cache is used. */
        public ImageRequestBuilder disableCache() {
            this.skipMemoryCache = true;
            this.cacheMode = CACHE_NONE;
            return this;
        }

        /** Network timeout in milliseconds. */
        public ImageRequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        /** Fades the image in over that many milliseconds. */
        public ImageRequestBuilder setDuration(int duration) {
            this.crossFadeDuration = duration;
            return this;
        }

        /** Decodes to at most size x size pixels. */
        public ImageRequestBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        /** How many more times a failed load is started again. */
        public ImageRequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        // ---- resets ----

        /** Back to the default display options; what to load, where and the listener stay. */
        public ImageRequestBuilder setDefaults() {
            placeholder = 0;
            error = 0;
            circle = false;
            centerCrop = false;
            blur = false;
            radius = 0;
            borderWidth = 0;
            borderColor = 0;
            scaleType = -1;
            cacheMode = -1;
            skipMemoryCache = false;
            timeout = 0;
            size = 0;
            retryCount = 0;
            crossFadeDuration = 0;
            return this;
        }

        public ImageRequestBuilder configure() {
            return setDefaults();
        }

        /** Forgets everything set so far. */
        public ImageRequestBuilder clear() {
            setDefaults();
            source = null;
            imageView = null;
            bitmapTarget = null;
            listener = null;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }

    /**
     * The same builder under its short name.
     */
    public static class Builder extends ImageRequestBuilder {
    }
}
