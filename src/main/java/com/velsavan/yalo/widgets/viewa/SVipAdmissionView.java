/*
 * Shows a membership admission banner: showAdmission loads the icon through the image loader,
 * fills in the title and description, then starts one AnimatorSet that the two-argument
 * constructor builds. The set runs three steps in order: the badge drops in and bounces, the badge
 * swings a little, and the fade view pulses while the snow view starts. The whole view is hidden
 * once the pulsing ends. Detaching from the window cancels the set if it is still running. Only
 * the two-argument constructor inflates the layout and builds the set, and showAdmission and
 * onLayout rely on both.
 */
package com.velsavan.yalo.widgets.viewa;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velsavan.yalo.R;

import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.ui.util.ScreenUtils;
import app.ui.common2.ViewUtils;

/**
 * SVip入场动画
 **/
public class SVipAdmissionView extends RelativeLayout {
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public View fadeView;
    public View inflatedView;
    public SnowFlyView snowView;
    public View badgeView;
    public AnimatorSet animatorSet;

    public SVipAdmissionView(Context context) {
        super(context);
    }

    public SVipAdmissionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Because attachToRoot is true, inflate returns the root, so inflatedView is this view
        // itself, and setting its background sets this view's background.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_svip_admission, this, true);

        iconView = (ImageView) findViewById(R.id.dialog_svip_join_icon);
        titleText = (TextView) findViewById(R.id.dialog_svip_join_title);
        subtitleText = (TextView) findViewById(R.id.dialog_svip_join_desc);
        badgeView = findViewById(R.id.dialog_vip_join_dring);
        fadeView = findViewById(R.id.view_svip_join_keep);
        snowView = (SnowFlyView) findViewById(R.id.dialog_vip_join_snow);

        initAnimations();
    }

    public final void initAnimations() {
        // 从顶部掉下来
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(badgeView, "TranslationY",
                -ScreenUtils.dpToPx(235),
                ScreenUtils.dpToPx(30),
                -ScreenUtils.dpToPx(18),
                0);
        // The keyframes run from 235dp above the resting place to 30dp below it, back up to 18dp
        // above, then settle at 0, all within 700 ms, which gives a drop with an overshoot and a
        // rebound.
        animator1.setDuration(700);
        // The badge is made visible and the background is applied only when the drop starts, not
        // when the layout is inflated.
        animator1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getBadgeView(SVipAdmissionView.this).setVisibility(View.VISIBLE);
                getInflatedView(SVipAdmissionView.this).setBackgroundResource(R.drawable.bg_s_vip_admission);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The rotation keyframes are 0, 3, 0, -3, 0, 3 and 0 degrees over 800 ms. The pivot set in
        // onLayout is the top centre, so the badge swings as if it hangs from its top edge.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(badgeView,
                "rotation", 0.0f, 3.0f,0.0f,-3.0f,0.0f,3.0f,0.0f);
        animator2.setDuration(800);


        // 半透明闪烁后消失
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(fadeView, "alpha", 0.0f, 1.0f);
        // The pulse runs for 600 ms and repeats 15 more times in reverse, which makes 16 runs,
        // about 9.6 s in total. The 16th run plays backwards, so alpha ends at 0.
        animator3.setDuration(600);
        animator3.setRepeatCount(15);
        animator3.setRepeatMode(ValueAnimator.REVERSE);
        // Snow begins only when this third step starts, about 1.5 s into the set. At its end this
        // whole view, not just the fade view, is set to GONE.
        animator3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                getSnowView(SVipAdmissionView.this).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet = new AnimatorSet();
        // Played in sequence, the steps take 700 + 800 + 9600 = 11100 ms in total.
        animatorSet.playSequentially(
                animator1,
                animator2,
                animator3
        );
    }

    /**
     * The anonymous listeners in initAnimations reach the child views through these three static
     * accessors.
     */
    public static View getBadgeView(SVipAdmissionView view){
        return view.badgeView;
    }

    public static SnowFlyView getSnowView(SVipAdmissionView view){
        return view.snowView;
    }

    public static View getInflatedView(SVipAdmissionView view){
        return view.inflatedView;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling stops any pending steps after the view leaves the window.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The pivot is set after every layout because the measured width is known only once layout
        // has run.
        badgeView.setPivotX(badgeView.getMeasuredWidth() / 2f);
        badgeView.setPivotY(0);
    }

    public void showAdmission(String icon, String title, String desc) {
        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        Context context = getContext();
        ImageRequest.Builder builder = new ImageRequest.Builder();
        builder.url(icon);
        builder.into(iconView);
        builder.centerCrop();
        builder.placeholder(R.drawable.app_placeholder);
        // The scale type is passed to the loader as an int as it stands.
        builder.scaleType(3);
        imageLoader.load(context, builder.build());

        ViewUtils.setText(titleText, title);
        ViewUtils.setText(subtitleText, desc);

        // The animation starts only after the icon request is queued and both texts are set.
        animatorSet.start();
    }
}
