/*
 * Draws a radar: a wave view, a centre image and a RadarImageView are centred, and
 * LocationImageView avatars are spread around them at angles from locationAngles and at random
 * fractions of the wave radius. onAttachedToWindow looks up the children with ids iv_center,
 * waveview and radarview, and onLayout uses them unchecked. setData inflates one avatar per data
 * entry and loads its image. startRadar starts the wave and an endless 0–360 sweep. Whenever the
 * sweep reaches an avatar's angle, that avatar pulses, then hides and is flagged for a new
 * position on the next layout.
 */
package com.velsavan.yalo.widgets.viewb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.widgets.viewc.LocationImageView;
import com.velsavan.yalo.widgets.viewc.WaveView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.ui.util.ScreenUtils;

/**
 * 心动雷达View
 */
public class RadarHeartViewGroup extends ViewGroup {

    /**
     * Whole-degree value of the last handled sweep frame, so each degree is tested once.
     */
    public int lastSweepAngle;
    public float sweepAngle;
    public List<String>    data;
    public WaveView        waveView;
    public RadarImageView  radarView;
    public ImageView centerImage;
    public ValueAnimator sweepAnimator;
    /**
     * Eleven candidate angles in degrees. With y growing downward, 90 is straight below the centre
     * and 270 straight above. The array length caps how many avatars can get distinct angles.
     */
    public int[] locationAngles = new int[]{
            30, 300, 60, 180, 120, 150, 270, 90, 210, 240, 330
    };

    /**
     * Guards startRadar against starting a second wave and sweep; cleared on detach and on reset.
     */
    public boolean running = false; // 是否运行状态

    public List<LocationImageView> locationViews = new ArrayList<>();

    public OnViewReadyListener readyListener;
    /**
     * Ratios already handed out by assignRandomProportions, so no two avatars share one.
     */
    public Set<Float> usedRatios = new HashSet<>();

    public interface OnViewReadyListener {
        void onViewReady();
    }

    public RadarHeartViewGroup(Context context) {
        this(context, null);
    }

    public RadarHeartViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarHeartViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    /**
     * Redraws Math.random until the value is at least 0.3, giving a radius fraction in [0.3, 1.0)
     * that keeps avatars away from the centre.
     */
    private float getRandomRatio() {
        double ratio;

            ratio = Math.random();
        while ((ratio < 0.3)) {
            ratio = Math.random();
        }
        return (float) ratio;
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The three fixed children are looked up here, once inflation has added them; onLayout
        // depends on these lookups.
        centerImage = findViewById(R.id.iv_center);
        waveView = findViewById(R.id.waveview);
        waveView.setSpeed(1000);
        waveView.setDuration(2500L);
        radarView = findViewById(R.id.radarview);
        // The listener fires only after the lookups, so calls from it to setCenterImage or
        // startRadar see radarView and waveView set.
        if (readyListener != null) {
            readyListener.onViewReady();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the endless sweep, and clearing running lets startRadar start again
        // after a re-attach.
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        running = false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // 将前景View放置中央
        centerImage.layout(getWidth() / 2 - centerImage.getMeasuredWidth() / 2, getHeight() / 2 - centerImage.getMeasuredHeight() / 2, getWidth() / 2 + centerImage.getMeasuredWidth() / 2, getHeight() / 2 + centerImage.getMeasuredHeight() / 2);

        // 将水波View放置中央
        waveView.layout(getWidth() / 2 - waveView.getMeasuredWidth() / 2, getHeight() / 2 - waveView.getMeasuredHeight() / 2, getWidth() / 2 + waveView.getMeasuredWidth() / 2, getHeight() / 2 + waveView.getMeasuredHeight() / 2);

        // The waves may spread to half of this group's width.
        waveView.setMaxRadius(getMeasuredWidth() / 2);

        radarView.layout(getWidth() / 2 - radarView.getMeasuredWidth() / 2, getHeight() / 2 - radarView.getMeasuredHeight() / 2, getWidth() / 2 + radarView.getMeasuredWidth() / 2, getHeight() / 2 + radarView.getMeasuredHeight() / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The three centred views are already placed; only LocationImageView children get
            // polar placement below.
            if (child.getId() == R.id.waveview ||
                    child.getId() == R.id.iv_center
            || child.getId() == R.id.radarview) {
                continue;
            }

            // 只处理位置View
            if (!(child instanceof LocationImageView)) {
                continue;
            }

            // Example: angle 60, proportion 0.5, a 400px wave view in a 400x400 group gives x =
            // cos60·200·0.5 + 200 = 250 and y = sin60·0.5·200 + 200 ≈ 286.6, and the child is
            // centred there.
            LocationImageView locationImageView = (LocationImageView) child;

            // 显示隐藏View判断
            if (!locationImageView.isSweepEnabled()) {
                // Hidden while sweep is disabled; the else branch shows it, so each layout pass
                // re-derives visibility whatever a pulse left behind.
                locationImageView.setVisibility(GONE);
            } else {
                locationImageView.setVisibility(VISIBLE);
            }



            if (locationImageView.isNeedReset()) {
                // A fresh set of distinct angle indices is drawn, sized to the child count, and
                // this child takes the entry at its own child index. With more than 11 children,
                // null comes back and the old angle stays.
                int[] result = randomDistinctIndices(0, locationAngles.length-1, getChildCount());
                if (result !=  null) {
                    locationImageView.setAngle(locationAngles[result[i]]);
                    locationImageView.setLocationAngle(locationAngles[result[i]]);
                }
                locationImageView.setProportion(getRandomRatio());
                // Clearing the flag makes the new angle and radius hold until the next pulse ends.
                locationImageView.setmNeedReset(false);
            }

            // X轴 = cos(α) * 长度 + 中点X
            locationImageView.setDisX((float) (Math.cos(Math.toRadians(locationImageView.getLocationAngle())) * (waveView.getWidth() / 2 * (locationImageView.getProportion())) + getWidth() / 2));

            // Y轴 = sin(α) * 长度 + 中点Y
            locationImageView.setDisY((float) Math.sin(Math.toRadians(locationImageView.getLocationAngle())) * locationImageView.getProportion() * waveView.getWidth() / 2.0F + getHeight() / 2.0F);

            // 根据位置摆放子VIew位置
            child.layout((int) locationImageView.getDisX() - child.getMeasuredWidth() / 2, (int) locationImageView.getDisY() - child.getMeasuredHeight() / 2, (int) locationImageView.getDisX() + child.getMeasuredWidth() / 2, (int) locationImageView.getDisY() + child.getMeasuredHeight() / 2);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 迭代子View测量
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 只在wrap_content时才需要重新计算宽高
        int childCount = getChildCount();

        // Each axis keeps the spec size when EXACTLY. Otherwise it becomes the largest child
        // measurement, with no padding added and no clamp to an AT_MOST size.
        int w, h;

        w = widthSize;

        h = heightSize;

        if (widthMode != MeasureSpec.EXACTLY) {
            // 遍历子View宽度，取最大值
            w = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                w = w > childWidth ? w : childWidth;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            // 遍历子View高度，取最大值
            h = 0;
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int childHeight = child.getMeasuredHeight();
                h = h > childHeight ? h : childHeight;
            }
        }

        // 设置自身宽高值
        setMeasuredDimension(w, h);

    }

    public void setCenterImage(Object data) {
        // Before onAttachedToWindow sets radarView this does nothing. Otherwise the image is
        // loaded into radarView with a 3dp white border, showing the current user's icon as
        // placeholder.
        if (radarView == null) {
            return;
        }

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        Context context = getContext();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.setPlaceholderRes(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender()));
        builder.setTarget(radarView);
        builder.setSource(data);
        builder.setBorder(ScreenUtils.dpToPx(3f), getResources().getColor(R.color.white));
        builder.setShape(3);
        imageLoader.load(context, builder.build());
    }

    public void setData(List<String> newData) {
        // A null list leaves the current avatars in place. Any other list first replaces data and
        // removes the old avatars.
        if (newData == null) {
            return;
        }

        data = newData;
        removeLocationViews();
        int dataLength = data.size();

        // Fewer than two entries leave no avatars. More than eleven make randomDistinctIndices
        // return null, with the same result.
        if (dataLength < 2) {
            return;
        }
        int[] result = randomDistinctIndices(0, locationAngles.length-1, dataLength);
        if (result == null) {
            return;
        }

        int length = result.length ;
        if (length > 0) {

            for (int i = 0; i < dataLength; i++) {

                // Inflated with attachToRoot false so its layout params come from the layout file;
                // it is added only after being configured.
                LocationImageView child = (LocationImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_location_imageview, RadarHeartViewGroup.this, false);

                // 随机角度位置显示
                child.setAngle(locationAngles[result[i]]);
                child.setLocationAngle(locationAngles[result[i]]);
                child.setProportion(getRandomRatio());


                ViewGroup.LayoutParams params = child.getLayoutParams();
                // Side length is random in [35dp, 50dp).
                params.width = params.height = (int) (Math.random() * ScreenUtils.dpToPx(15) +ScreenUtils.dpToPx(35));
                child.setLayoutParams(params);

                // Tracked so removeLocationViews, assignRandomProportions and updateSweepHighlight
                // can reach it.
                locationViews.add(child);
                ImageLoader2 imageLoader = ImageLoader2.getInstance();
                Context context = getContext();
                ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
                builder.setPlaceholderRes(UserManager.iconIdFor(UserManager.getInstance().getUid(), UserManager.getInstance().getGender() == 2 ? 0 : 2));
                builder.setTarget(child.getImageView());
                builder.setBorder(ScreenUtils.dpToPx(1f), getResources().getColor(R.color.white));
                builder.setSource(data.get(i));
                builder.setShape(3);
                imageLoader.load(context, builder.build());
                addView(child);
            }
            // One layout pass then computes each new avatar's position in onLayout.
            requestLayout();
        }
    }

    public void setOnViewReadyListener(OnViewReadyListener listener) {
        this.readyListener = listener;
    }

    public void startRadar() {
        // Needs waveView, so it does nothing before attach, and running blocks a second start.
        if (!running && waveView != null) {
            waveView.start();
            running = true;
            startSweepAnimation();
        }
    }

    /** 扫描线由开始到结束的动画 */
    public final void startSweepAnimation() {
        // A new animator on each call, running 0 to 360 degrees every 2500ms, linear and repeating
        // until cancelled.
        sweepAnimator = ValueAnimator.ofFloat(0, 360f);
        sweepAnimator.setDuration(2500);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                updateSweepHighlight(sweepAngle);
            }
        });
        sweepAnimator.start();
    }

    /**
     * Draws random values in [minIndex, maxIndex] and keeps only those not already present, until
     * length distinct values exist; for example, (0, 10, 3) could give {7, 2, 9}. Returns null
     * when more values are asked for than the range holds.
     */
    public static int[] randomDistinctIndices(int minIndex, int maxIndex, int length) {
        int range = maxIndex - minIndex + 1;
        if (length > range || maxIndex < minIndex) {
            return null;
        }
        int[] result  = new int[length];
        int count     = 0;
        // 用 -1 初始化数组
        Arrays.fill(result, -1);
        // The duplicate scan covers the whole array, so the -1 fill keeps empty slots from
        // matching a drawn value as long as minIndex is non-negative.
        while (count < length) {
            int num = (int) (Math.random() * range) + minIndex;
            boolean flag = true;
            for (int j = 0; j < length; j++) {
                if (num == result[j]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                result[count] = num;
                count++;
            }
        }
        return result;
    }

    public void resetRadar() {
        if (waveView != null) {
            // Stops the waves and sweep, and running is cleared below so startRadar can start them
            // again.
            waveView.stop();
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        assignRandomProportions();
        removeLocationViews();
        running = false;
        for (LocationImageView imageView : locationViews) {
            imageView.setIsSweep(false);
        }
        requestLayout();
    }

    public final void assignRandomProportions() {
        if (locationViews.size() == 0 ) {
            return;
        }
        int count = locationViews.size();
        // Returns null, leaving every view unchanged, when there are more views than the 11
        // angles.
        int[] result = randomDistinctIndices(0, locationAngles.length-1, count);
        if (result == null) {
            return;
        }

        int length = result.length ;
        if (length > 0) {
            Random random = new Random();
            usedRatios.clear();
            // i advances only when a ratio is accepted, so each view gets exactly one. nextFloat
            // draws from [0,1), and a draw is kept only if it lies strictly inside the interval
            // and is unused.
            for (int i = 0; i < count; ) {
                LocationImageView imageView = locationViews.get(i);
                imageView.setAngle(locationAngles[result[i]]);
                imageView.setLocationAngle(locationAngles[result[i]]);
                float ratio = random.nextFloat();
                // 取 (0.5, 0.84) 区间内未使用过的比例
                while (true) {
                    if (0.5 < ratio && ratio < 0.84 && !usedRatios.contains(ratio)) {
                        usedRatios.add(ratio);
                        imageView.setProportion(ratio);
                        ++i;
                        break;
                    }
                    ratio = random.nextFloat();
                }
            }
        }
    }

    public final void removeLocationViews() {
        for (int i = 0; i < locationViews.size(); i++) {
            // Each avatar is detached from this group before the list is cleared.
            removeView(locationViews.get(i));
        }
        locationViews.clear();
    }



    public final void updateSweepHighlight(float angle) {
        int currentInt = (int) angle;
        // Frames within the same whole degree are skipped; the first frames near 0 also match the
        // initial value of 0 and are skipped.
        if (currentInt == lastSweepAngle) {
            return;
        }

        for (int i = 0 ; i < locationViews.size(); i++) {
            // Sweep angle s maps to screen angle s+270 mod 360: s=30 targets 300 and s=180 targets
            // 90, so the sweep starts straight up and turns clockwise. A view within 1 degree is
            // marked swept and pulsed. Below 90 every match pulses; from 90 on, only the first
            // match does.
            if (angle < 90) {
                if (Math.abs(270 + angle - locationViews.get(i).getAngle()) <= 1) {
                    locationViews.get(i).setIsSweep(true);
                    pulseView(locationViews.get(i));
                }
            } else {
                if ((int) Math.abs(angle - 90 - locationViews.get(i).getAngle()) <= 1) {
                    locationViews.get(i).setIsSweep(true);
                    pulseView(locationViews.get(i));
                    break;
                }
            }
        }
        lastSweepAngle = currentInt;
    }

    public final void pulseView(View view) {
        if (view == null) {
            return;
        }
        /** 设定动画ObjectAnimator 类的 target 的动画属性 */

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",  0f, 0.5f, 0.8f, 1.0f, 1.3f, 1.0f, 0.8f, 0.5f, 0f);
        // Scale rises from 0 to an overshoot of 1.3 and back to 0 while alpha fades in and out,
        // all over 2500ms, the length of one sweep turn.
        scaleX.setDuration(2500);
        scaleX.start();

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",  0f, 0.5f, 0.8f, 1.0f, 1.3f, 1.0f, 0.8f, 0.5f, 0f);
        scaleY.setDuration(2500);
        scaleY.start();

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha",  0f, 0.5f,  1f, 0.5f, 0f);
        alpha.setDuration(2500);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // When the fade ends, an avatar is hidden and flagged so the next onLayout gives
                // it a new angle and radius.
                if (view instanceof LocationImageView) {
                    ((LocationImageView) view).setmNeedReset(true);
                    view.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                // Shown at start only if it is not already awaiting a reset.
                if (view instanceof LocationImageView && !((LocationImageView) view).isNeedReset()) {
                    view.setVisibility(VISIBLE);
                }

            }

        });
        alpha.start();
        // Asks for a layout pass so onLayout reapplies visibility and placement.
        requestLayout();
    }
}
