/*
 * Shows a radar-style picture: a ring, an orbit and a round center image stacked in the middle,
 * with small round avatar views placed on the orbit at preset angles. The three fixed children are
 * looked up by id when the group is attached, which then signals readyListener so callers can load
 * images through setCenterImage and setData. setData inflates one RadarImageView per image source,
 * gives each a distinct angle through pickDistinctRandom and requests layout. onLayout then turns
 * each view's angle and proportion into a center point measured against the laid-out orbit.
 */
package com.velsavan.yalo.widgets.viewb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.util.ScreenUtils;
import com.velsavan.yalo.R;

public class RadarViewGroup extends ViewGroup {

    public interface OnViewReadyListener{
        void onReady();
    }

    public ImageView ringImage;
    public ImageView orbitImage;
    public List<String> dataList;
    public List<RadarImageView> radarViews;
    public RadarImageView centerImage;
    public ValueAnimator animator;
    /**
     * Angles in degrees for avatar positions; setData picks distinct indices into this array, so
     * at most 11 avatars can be placed.
     */
    public int angles[] = {30, 300, 60, 180, 120, 150, 270, 90, 210, 240, 330};

    public OnViewReadyListener readyListener;

    public void setOnViewReadyListener(OnViewReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public RadarViewGroup(Context context) {
        this(context, null);
    }

    public RadarViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new HashSet<>();
        // Holds only the views setData adds, so removeRadarViews can drop them while the ring,
        // orbit and center stay.
        radarViews = new ArrayList<>();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // All three must exist among the children under these ids, since onLayout uses them
        // directly from the first layout on.
        ringImage = findViewById(R.id.ring_image);
        orbitImage = findViewById(R.id.orbit_image);
        centerImage = findViewById(R.id.center_image);

        // Fired after the lookups so the listener can call setCenterImage, which does nothing
        // while centerImage is still null; a listener set after attachment is not called.
        if (readyListener != null) {
            readyListener.onReady();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nothing in this class assigns animator; whatever animator callers stored in it is
        // cancelled when the view leaves the window.
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The ring, orbit and center are each centered in this group using their measured sizes.
        ringImage.layout(
                getWidth() / 2 - ringImage.getMeasuredWidth() / 2,
                getHeight() / 2 - ringImage.getMeasuredHeight() / 2,
                getWidth() / 2 + ringImage.getMeasuredWidth() / 2,
                getHeight() / 2 + ringImage.getMeasuredHeight() / 2
        );

        orbitImage.layout(
                getWidth() / 2 - orbitImage.getMeasuredWidth() / 2,
                getHeight() / 2 - orbitImage.getMeasuredHeight() / 2,
                getWidth() / 2 + orbitImage.getMeasuredWidth() / 2,
                getHeight() / 2 + orbitImage.getMeasuredHeight() / 2
        );

        centerImage.layout(
                getWidth() / 2 - centerImage.getMeasuredWidth() / 2,
                getHeight() / 2 - centerImage.getMeasuredHeight() / 2,
                getWidth() / 2 + centerImage.getMeasuredWidth() / 2,
                getHeight() / 2 + centerImage.getMeasuredHeight() / 2
        );

        //按角度和比例将雷达子视图排布在轨道上
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Every child other than the ring and center is examined, but only RadarImageView
            // children are positioned here; the orbit keeps the bounds set above.
            if (v.getId() != R.id.ring_image && v.getId() != R.id.center_image) {
                if (v instanceof RadarImageView) {
                    RadarImageView radarImageView = (RadarImageView) v;
                    // A view that is not sweeping is set to GONE but still gets a position below,
                    // so it appears in place once isSweeping turns true and layout runs again.
                    if (!radarImageView.isSweeping()) {
                        radarImageView.setVisibility(GONE);
                    } else {
                        radarImageView.setVisibility(VISIBLE);
                    }
                    // orbitImage.getWidth() reads the size just given by the layout call above, so
                    // the orbit must be laid out before this loop. Example: orbit width 400 px,
                    // proportion 0.793 and angle 60 give 200 × 0.793 × 0.5 ≈ 79.3 px right of the
                    // group center.
                    radarImageView.setDisX((float) ((orbitImage.getWidth() / 2) * radarImageView.getProportion() * Math.cos(Math.toRadians(radarImageView.getAngle())) + getWidth() / 2));
                    // Screen y grows downward, so positive sines place the view below center;
                    // angle 90 with orbit height 400 and proportion 0.793 lands about 158.6 px
                    // below center.
                    radarImageView.setDisY((float) Math.sin(Math.toRadians(radarImageView.getAngle())) * radarImageView.getProportion() * orbitImage.getHeight() / 2f + getHeight() / 2);
                    // The child is centered on (disX, disY) using its measured size.
                    v.layout((int) radarImageView.getDisX() - v.getMeasuredWidth() / 2,
                            (int) radarImageView.getDisY() - v.getMeasuredHeight() / 2,
                            (int) radarImageView.getDisX() + v.getMeasuredWidth() / 2,
                            (int) radarImageView.getDisY() + v.getMeasuredHeight() / 2);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //测量子View的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        // For AT_MOST and UNSPECIFIED the requested size is replaced by the largest measured child
        // size, done separately for width and height.
        if (widthMode != MeasureSpec.EXACTLY) {
            width = 0;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                //取 子view中最大的宽
                int widthChild = childView.getMeasuredWidth();
                if (widthChild > width) {
                    width = widthChild;
                }
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            height = 0;
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                //取 子view中最大的高
                int heightChild = childView.getMeasuredHeight();
                if (heightChild > height) {
                    height = heightChild;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Loads the source into the center view with a 3dp white border and shape type 3; does nothing
     * before attachment, when centerImage is still null.
     */
    public void setCenterImage(Object imageUrl) {
        if (centerImage != null) {
            ImageLoader2.getInstance().loadImage(getContext(), new ImageRequest.ImageRequestBuilder()
                    .setImageView(centerImage)
                    .setSource(imageUrl)
                    .setBorder(ScreenUtils.dpToPx(3f), getResources().getColor(R.color.white))
                    .setShapeType(3)
                    .build());
        }
    }

    /**
     * A null list is ignored and keeps the current avatars; fewer than two entries clears them and
     * adds none, and more than 11 makes pickDistinctRandom return null so none are added either.
     * Example: four sources may draw indices {2, 7, 0, 5}, giving angles 60, 90, 30 and 150.
     */
    public void setData(List<String> dataList) {
        if (dataList == null) {
            return;
        }
        this.dataList = dataList;
        removeRadarViews();

        int count = dataList.size();
        if (count < 2) {
            return;
        }
        int goods[] = pickDistinctRandom(0, angles.length - 1, count);
        if (goods == null || goods.length <= 0) {
            return;
        }
        for (int some = 0; some < count; some++) {
            // Inflated with this group as parent but not attached, so getLayoutParams below
            // returns params built for this group instead of null.
            RadarImageView view = (RadarImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_radar_item, this, false);
            view.setAngle(angles[goods[some]]);
            // Every avatar sits at 0.793 of the orbit's half width and half height from the
            // center.
            view.setProportion(0.793f);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each avatar gets a random square side from 35dp up to just under 50dp.
            params.height = params.width = (int) (ScreenUtils.dpToPx(35f) + Math.random() * ScreenUtils.dpToPx(15f));
            view.setLayoutParams(params);
            radarViews.add(view);
            ImageLoader2.getInstance().loadImage(getContext(), new ImageRequest.ImageRequestBuilder()
                    .setImageView(view)
                    .setBorder(ScreenUtils.dpToPx(1f), getResources().getColor(R.color.white))
                    .setSource(dataList.get(some))
                    .setShapeType(3)
                    .build());
            addView(view);
        }
        // The new layout pass runs onLayout, which places the views added above.
        requestLayout();
    }

    /**
     * Removes only the views recorded in radarViews, then clears the list so the next setData
     * starts empty.
     */
    public final void removeRadarViews() {
        for (int some = 0; some < radarViews.size(); some++) {
            removeView(radarViews.get(some));
        }
        radarViews.clear();
    }

    //在[min, max]中随机取count个不重复的整数,取不到时返回null
    public static int[] pickDistinctRandom(int min, int max, int count) {
        int total = max - min + 1;
        // A count above the range size could never be filled by the loop below, so null is
        // returned instead; a count of 0 returns an empty array. Example: min 0 and max 10 give
        // total 11.
        if (count > total || max < min) {
            return null;
        }
        int result[] = new int[count];
        // -1 marks unfilled slots so the duplicate check below can scan the whole array.
        Arrays.fill(result, -1);
        for (int some = 0; some < count; ) {
            // A drawn value already in result is discarded and drawn again; some advances only
            // when a new value is stored, so the loop ends once count distinct values are found.
            int next = (int) (Math.random() * total) + min;
            boolean set = true;
            for (int value = 0; value < count; value++) {
                if (next == result[value]) {
                    set = false;
                    break;
                }
            }
            if (set) {
                result[some++] = next;
            }
        }
        return result;
    }
}
