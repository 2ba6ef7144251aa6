/*
 * Loads images through Glide for an ImageRequest, which must name an ImageView or a bitmap target.
 * load checks the context's lifecycle, builds RequestOptions in options, and attaches a listener
 * whenever the caller wants callbacks or retries. On a failed load, retry copies the request with
 * one retry fewer and posts a fresh load, so the caller hears of a failure only once retries run
 * out. BlurTransformation and BorderTransformation provide equals, hashCode and disk-cache keys so
 * Glide can cache their output.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads an ImageRequest through Glide into the request's ImageView or bitmap target, with its
 * placeholder, error image, transformations and cache options.
 */
public class ImageLoader2 {

    /**
     * Volatile with double-checked locking in getInstance, so one instance is created lazily even
     * when first called from several threads.
     */
    public static volatile ImageLoader2 instance;

    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * display and loadImage both delegate to load with no differences.
     */
    public void display(Context context, ImageRequest request) {
        load(context, request);
    }

    public void loadImage(Context context, ImageRequest request) {
        load(context, request);
    }

    public void load(Context context, final ImageRequest request) {
        // Returns silently when there is nothing to load into; if both targets are set, the bitmap
        // target is used and the ImageView is ignored.
        if (context == null || request == null || (request.imageView == null && request.bitmapTarget == null)) {
            return;
        }
        if (context instanceof Activity && (((Activity) context).isDestroyed() || ((Activity) context).isFinishing())) {
            // A view of a closing screen gets nothing; a bitmap target is still served.
            if (request.imageView != null) {
                return;
            }
            // Glide rejects a load started with a destroyed Activity, so bitmap loads switch to
            // the application context instead.
            context = context.getApplicationContext();
        }
        // A final copy, because the anonymous listeners and retry need the context that was
        // chosen.
        final Context loadContext = context;
        RequestOptions options = options(request);
        if (request.bitmapTarget != null) {
            RequestBuilder<Bitmap> builder = Glide.with(loadContext).asBitmap().load(request.source).apply(options);
            // With no caller listener and no retries, no listener is attached and Glide's default
            // failure handling applies.
            if (request.listener != null || request.retryCount > 0) {
                builder = builder.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                        // Returning true marks the failure as handled: Glide does not show the
                        // error image, and the caller is not told of this attempt. Example:
                        // retryCount 2 fails, then 1, then 0; only that third failure reaches the
                        // listener.
                        if (retry(loadContext, request)) {
                            return true;
                        }
                        // The caller's listener expects a Drawable target, so null is passed in
                        // place of the Target<Bitmap>.
                        return request.listener != null && request.listener.onLoadFailed(e, model, null, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // The bitmap is wrapped in a BitmapDrawable so the Drawable-typed listener
                        // can receive it; if the listener returns true, Glide does not hand the
                        // bitmap to the target.
                        return request.listener != null && request.listener.onResourceReady(
                                new BitmapDrawable(loadContext.getResources(), resource), model, null, dataSource, isFirstResource);
                    }
                });
            }
            // A cross-fade is added only for a positive duration; otherwise Glide's default
            // transition stays.
            if (request.crossFadeDuration > 0) {
                builder = builder.transition(BitmapTransitionOptions.withCrossFade(request.crossFadeDuration));
            }
            builder.into(request.bitmapTarget);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(loadContext).load(request.source).apply(options);
            if (request.listener != null || request.retryCount > 0) {
                builder = builder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        if (retry(loadContext, request)) {
                            return true;
                        }
                        return request.listener != null && request.listener.onLoadFailed(e, model, target, isFirstResource);
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        return request.listener != null && request.listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                });
            }
            if (request.crossFadeDuration > 0) {
                builder = builder.transition(DrawableTransitionOptions.withCrossFade(request.crossFadeDuration));
            }
            // Glide ties the request to the view and cancels any earlier request still running on
            // that same view.
            builder.into(request.imageView);
        }
    }

    /**
     * Starts the request again with one retry less; false when no retries are left.
     */
    public boolean retry(final Context context, ImageRequest request) {
        // Stops once no retries are left, so a failing source is loaded at most retryCount + 1
        // times in all.
        if (request.retryCount <= 0) {
            return false;
        }
        // Every field is copied by hand; a field added to ImageRequest but not copied here would
        // be lost on the retried load.
        ImageRequest.ImageRequestBuilder again = new ImageRequest.ImageRequestBuilder();
        again.source = request.source;
        again.placeholder = request.placeholder;
        again.error = request.error;
        again.imageView = request.imageView;
        again.bitmapTarget = request.bitmapTarget;
        again.listener = request.listener;
        again.circle = request.circle;
        again.centerCrop = request.centerCrop;
        again.blur = request.blur;
        again.radius = request.radius;
        again.borderWidth = request.borderWidth;
        again.borderColor = request.borderColor;
        again.scaleType = request.scaleType;
        again.cacheMode = request.cacheMode;
        again.skipMemoryCache = request.skipMemoryCache;
        again.timeout = request.timeout;
        again.size = request.size;
        // Counting down is what ends the retry chain.
        again.retryCount = request.retryCount - 1;
        again.crossFadeDuration = request.crossFadeDuration;
        final ImageRequest next = again.build();
        // a new load may not start from inside Glide's callback
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                load(context, next);
            }
        });
        // Returns before the new load has started, because the load only runs once the main looper
        // reaches the posted Runnable.
        return true;
    }

    /**
     * Builds fresh options for each request, so nothing carries over between loads.
     */
    public RequestOptions options(ImageRequest request) {
        RequestOptions options = new RequestOptions();
        // Placeholder and error are drawable resource ids; 0 means no image is set.
        if (request.placeholder != 0) {
            options = options.placeholder(request.placeholder);
        }
        if (request.error != 0) {
            options = options.error(request.error);
        }
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        // The centerCrop flag wins over scaleType. scaleType is compared with ImageView.ScaleType
        // ordinals, and any other ordinal adds no scaling step.
        if (request.centerCrop) {
            transforms.add(new CenterCrop());
        } else if (request.scaleType == ImageView.ScaleType.CENTER_CROP.ordinal()) {
            transforms.add(new CenterCrop());
        } else if (request.scaleType == ImageView.ScaleType.FIT_CENTER.ordinal()) {
            transforms.add(new FitCenter());
        } else if (request.scaleType == ImageView.ScaleType.CENTER_INSIDE.ordinal()) {
            transforms.add(new CenterInside());
        }
        // The list order is the order in which the transforms run: scale, blur, crop shape, then
        // border. Example: centerCrop, circle and borderWidth 2 give CenterCrop, CircleCrop, then
        // a round border drawn on the circle.
        if (request.blur) {
            transforms.add(new BlurTransformation());
        }
        // Circle takes precedence; a corner radius is used only for non-circular images.
        if (request.circle) {
            transforms.add(new CircleCrop());
        } else if (request.radius > 0) {
            transforms.add(new RoundedCorners(request.radius));
        }
        if (request.borderWidth > 0) {
            transforms.add(new BorderTransformation(request.borderWidth, request.borderColor, request.circle));
        }
        // A single transform is applied directly, two or more are wrapped in a
        // MultiTransformation, and none leaves Glide's own fitting.
        if (transforms.size() == 1) {
            options = options.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            options = options.transform(new com.bumptech.glide.load.MultiTransformation<>(transforms));
        }
        // Any cacheMode other than the four constants keeps Glide's default disk cache strategy.
        switch (request.cacheMode) {
            case ImageRequest.CACHE_NONE:
                options = options.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case ImageRequest.CACHE_DATA:
                options = options.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case ImageRequest.CACHE_RESOURCE:
                options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case ImageRequest.CACHE_ALL:
                options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            default:
                break;
        }
        if (request.skipMemoryCache) {
            options = options.skipMemoryCache(true);
        }
        // Glide's timeout is in milliseconds; 0 or less keeps the default.
        if (request.timeout > 0) {
            options = options.timeout(request.timeout);
        }
        // override with one value requests a square size: width and height both equal size.
        if (request.size > 0) {
            options = options.override(request.size);
        }
        return options;
    }

    /**
     * Blurs the image: it is shrunk by 4, box-blurred three times with radius 4, and scaled back
     * when drawn.
     */
    public static class BlurTransformation extends BitmapTransformation {
        /**
         * One fixed id for every instance, since the blur takes no parameters; it keeps cache keys
         * for blurred results stable.
         */
        public static final String ID = "app.image.ImageLoader2.BlurTransformation";

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Max(1, …) keeps tiny images from reaching a zero size. Example: 100x50 becomes
            // 25x12.
            int width = Math.max(1, toTransform.getWidth() / 4);
            int height = Math.max(1, toTransform.getHeight() / 4);
            Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
            int[] pixels = new int[width * height];
            small.getPixels(pixels, 0, width, 0, 0, width, height);
            int[] buffer = new int[pixels.length];
            // Each pass blurs rows from pixels into buffer, then columns from buffer back into
            // pixels, so the final result is in pixels. Three box passes give a smoother,
            // near-Gaussian blur.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, 4, true);
                boxBlur(buffer, pixels, width, height, 4, false);
            }
            // The blurred bitmap stays at a quarter size; it is enlarged only when drawn at the
            // view's size.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
            return result;
        }

        /**
         * Averages each pixel with up to radius neighbours on each side along a row or column, per
         * channel. n counts only the pixels inside the image, so with radius 4, i=0 averages 5
         * pixels while interior pixels average 9.
         */
        public static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
            int lines = horizontal ? height : width;
            int length = horizontal ? width : height;
            for (int line = 0; line < lines; line++) {
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        // Pixels are stored row by row: horizontal passes walk row line, and
                        // vertical passes walk column line with a stride of width.
                        int c = horizontal ? in[line * width + k] : in[k * width + line];
                        // Unsigned shift, so an alpha of 128 or more is not sign-extended into a
                        // negative sum.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    // Each average is at most 255, so the channels can be packed back without
                    // overlap; integer division rounds down.
                    int value = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                    if (horizontal) {
                        out[line * width + i] = value;
                    } else {
                        out[i * width + line] = value;
                    }
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // All blur instances are equal because there are no parameters, which lets Glide match
            // cached results.
            return o instanceof BlurTransformation;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * Draws a border of the given width and color inside the image's edge, round for circular
     * images.
     */
    public static class BorderTransformation extends BitmapTransformation {
        public static final String ID = "app.image.ImageLoader2.BorderTransformation";
        public final int width;
        public final int color;
        public final boolean round;

        public BorderTransformation(int width, int color, boolean round) {
            this.width = width;
            this.color = color;
            this.round = round;
        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Draws on a mutable ARGB_8888 copy, so the incoming bitmap is never changed.
            Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            // A stroke is centred on its path, so the path is inset by half the width to keep the
            // whole border inside. Example: width 4 on 100x100 gives a rectangle from 2 to 98, or
            // a circle of radius 48.
            float half = width / 2f;
            if (round) {
                float radius = Math.min(result.getWidth(), result.getHeight()) / 2f - half;
                canvas.drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius, paint);
            } else {
                canvas.drawRect(half, half, result.getWidth() - half, result.getHeight() - half, paint);
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BorderTransformation)) {
                return false;
            }
            BorderTransformation other = (BorderTransformation) o;
            // Width, color and shape all take part, so borders that differ are not mistaken for
            // one another in Glide's caches.
            return other.width == width && other.color == color && other.round == round;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + 31 * (width + 31 * (color + (round ? 1 : 0)));
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The disk-cache key includes the same three parameters as equals, so differently
            // bordered results are stored separately.
            messageDigest.update((ID + width + "," + color + "," + round).getBytes(Charset.forName("UTF-8")));
        }
    }
}
