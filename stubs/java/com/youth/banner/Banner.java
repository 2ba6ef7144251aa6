// Small replacement for the banner library com.youth.banner, 1.4 API (not served on Maven Central): Banner, a
// ViewPager of images with optional titles, dot indicator and auto play. Written from the project's callers.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every page at once in start() and turns pages with a main-thread Handler. Unlike the
 * library, it does not pause auto play while the user touches the pager.
 */
public class Banner extends FrameLayout {
    // Banner styles (setBannerStyle)
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;
    // Indicator gravities (setIndicatorGravity)
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicatorView;
    private final TextView numView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1 && autoPlay) {
                // On the last page the modulo gives 0; with 3 images, (2 + 1) % 3 = 0. The pager
                // then animates back across every page to the first, where the library adds
                // padding pages and keeps scrolling forward in a loop.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * density);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        indicatorView = new LinearLayout(context);
        indicatorView.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(indicatorView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        bottomBar.addView(numView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + transformer, e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        this.images.clear();
        this.images.addAll(imageUrls);
        return this;
    }

    /** Builds the pages from the images set so far and shows the first one. */
    public Banner start() {
        boolean showTitle = bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showDots = bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE;
        boolean showNum = bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE;
        titleView.setVisibility(showTitle && !titles.isEmpty() ? View.VISIBLE : View.GONE);
        numView.setVisibility(showNum ? View.VISIBLE : View.GONE);
        indicatorView.setVisibility(showDots && images.size() > 1 ? View.VISIBLE : View.GONE);
        bottomBar.setBackgroundColor(showTitle && !titles.isEmpty() ? 0x44000000 : Color.TRANSPARENT);
        if (!showTitle) {
            bottomBar.setGravity(indicatorGravity == LEFT ? Gravity.START | Gravity.CENTER_VERTICAL
                    : indicatorGravity == RIGHT ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        }
        buildDots();
        final List<ImageView> pages = new ArrayList<>();
        for (Object image : images) {
            ImageView imageView = imageLoader == null ? new ImageView(getContext()) : imageLoader.createImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, imageView);
            }
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        showPosition(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        playing = true;
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            startAutoPlay();
        }
    }

    private void buildDots() {
        indicatorView.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (6 * density);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorView.addView(dot, params);
        }
    }

    private void showPosition(int position) {
        if (position < titles.size()) {
            titleView.setText(titles.get(position));
        }
        numView.setText((position + 1) + "/" + images.size());
        for (int i = 0; i < indicatorView.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicatorView.getChildAt(i).setBackground(shape);
        }
    }
}
