/*
 * Daily sign-in screen with a prize wheel, driven by a CheckInPresenter that calls back into the
 * CheckInView methods. Once setPresenter stores the presenter, it loads tasks; showTasks then
 * requests the check-in config, and showCheckInConfig fills the day grid, chance count and day
 * label before loading every prize image. When the last image arrives, setupWheel configures the
 * WheelSurfView. A tap on the wheel goes through trySpin to loadPrizeWheel, showPrizeWheel turns
 * the wheel to the won segment, and onSpinEnd clears the requesting flag and shows the prize
 * dialog. signedCount, requesting, checkInConfig and prizeResponse are the state these steps
 * share.
 */
package com.velsavan.yalo.ui.signin;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.GlideException;
import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CheckInConfigResponse;
import com.velsavan.yalo.model.beane.PrizeWheelResponse;
import com.velsavan.yalo.uia.adapter.adapterc.SignAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewc.WheelSurfView;

import java.util.ArrayList;
import java.util.List;

import app.analytics.AnalyticsManager;
import app.checkin.CheckInPresenter;
import app.checkin.CheckInPresenterImpl;
import app.checkin.CheckInView;
import app.login.UserManager;
import app.net.model.EmptyResponse;
import app.ui.base.BaseToolbarActivity;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;
import app.util.common.PreferenceUtils;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.core.common.widget.wheel.WheelRotateListener;

/**
 * 签到界面
 *
 */
public class YaloSignIn extends BaseToolbarActivity implements CheckInView {

    public RecyclerView recyclerView;
    public TextView wheelCountText;
    public TextView dayText;
    public WheelSurfView wheelSurfView;
    public CheckInPresenter presenter;
    /**
     * Set from the moment a spin is requested until onSpinEnd, or an error with code 2, clears it;
     * trySpin ignores taps while it is set.
     */
    public boolean requesting;
    /**
     * Latest spin result; once a spin has happened, trySpin also checks its wheelCount along with
     * the config's count.
     */
    public PrizeWheelResponse prizeResponse;
    /**
     * Read from the VIP flag when the activity object is created, so it fixes the layout and icons
     * for the whole life of the screen.
     */
    public boolean nightMode = UserManager.getInstance().isVip();
    public SignAdapter signAdapter;

    /**
     * Number of prize bitmaps loaded so far; trySpin allows a spin only when it equals the prize
     * count.
     */
    public int signedCount;
    public CheckInConfigResponse checkInConfig;

    @Override
    public int getLayoutId() {
        // Layout style 1 from preferences takes priority over nightMode; otherwise nightMode
        // chooses between the night and the normal layout.
        return PreferenceUtils.getInt("sign_in_layout_style", 0) == 1 ?
                R.layout.activity_sign_in_similar :
                (nightMode ?
                        com.velsavan.yalo.R.layout.activity_sign_in_night :
                        com.velsavan.yalo.R.layout.activity_sign_in);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).reset().init();
        // Both the back and the about listener hold this activity and pass their clicks through
        // the one-second throttle.
        findViewById(com.velsavan.yalo.R.id.back).setOnClickListener(new YaloSignIn$1(this));
        findViewById(com.velsavan.yalo.R.id.about).setOnClickListener(new YaloSignIn$5(this));
        wheelSurfView = findViewById(com.velsavan.yalo.R.id.wheel_view);
        wheelCountText = findViewById(com.velsavan.yalo.R.id.wheel_count);
        dayText = findViewById(com.velsavan.yalo.R.id.day);

        findViewById(com.velsavan.yalo.R.id.rule);
        ImageView qa = findViewById(com.velsavan.yalo.R.id.qa);
        qa.setImageResource(nightMode ? R.drawable.sign_in_qa_vip_icon : R.drawable.sign_in_qa_norm_icon);

        recyclerView = findViewById(R.id.recycler_view);
        // Seven columns per row, matching the seven-day cycle used for the day label in
        // showCheckInConfig.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        signAdapter = new SignAdapter(this, 8, nightMode);
        recyclerView.setAdapter(signAdapter);

        // onRotateStart only calls trySpin; rotateTo is called later, from showPrizeWheel, once
        // the prize result arrives.
        wheelSurfView.setRotateListener(new WheelRotateListener() {
            @Override
            public void onRotateStart(ImageView turntable) {
                trySpin();
            }

            @Override
            public void onSpinEnd(int result, String page) {
                // Clearing requesting here lets the next tap get through trySpin.
                requesting = false;
                if (prizeResponse != null) {
                    DialogFactory.showPrizeDialog(YaloSignIn.this, prizeResponse, prizeResponse.wheelCount);
                }
            }

            @Override
            public void onRotateUpdate(ValueAnimator animator) {

            }
        });
        // The new instance is not kept; the presenter field is assigned only in setPresenter.
        new CheckInPresenterImpl(this);
    }

    /**
     * The checks run in order: no config yet triggers a reload instead of a spin; no chances left
     * in the config or in the last result shows a toast; images not all loaded shows a load error;
     * a pending request is ignored. Only then is the flag set and the prize requested.
     */
    public final void trySpin() {
        if (checkInConfig == null) {
            presenter.loadCheckInConfig();
            return;
        }
        if (checkInConfig.wheelCount <= 0) {
            ToastUtils.showToast(getString(R.string.sign_no_wheel));
            return;
        }
        // prizeResponse is null before the first spin, so until then only the config's count
        // applies.
        if (prizeResponse != null && prizeResponse.wheelCount <= 0) {
            ToastUtils.showToast(getString(R.string.sign_no_wheel));
            return;
        }
        // every prize image has to be loaded before the wheel can spin
        if (checkInConfig.prizelist.size() != signedCount) {
            ToastUtils.showToastResource(R.string.sign_wheel_load_err);
            return;
        }
        // requesting is checked last, so the toasts above still appear while a spin is pending.
        if (requesting) return;
        requesting = true;
        presenter.loadPrizeWheel();
        AnalyticsManager.getInstance().onEvent("prize");
    }


    /**
     * signedCount restarts at zero and each arriving bitmap adds one; whichever load brings it to
     * the prize count calls setupWheel, in whatever order the loads finish.
     */
    public final void loadPrizeImages() {
        signedCount = 0;
        for (int i = 0; i < checkInConfig.prizelist.size(); i++) {
            final CheckInConfigResponse.WheelConfig wheelConfig = checkInConfig.prizelist.get(i);
            // the first prize takes position 1, the others are numbered in reverse order
            wheelConfig.position = i == 0 ? 1 : (checkInConfig.prizelist.size() + 1 - i);
            ImageLoader2 loader = ImageLoader2.getInstance();
            final ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
            builder.setUrl(wheelConfig.imageUrl);
            builder.disableCache();
            builder.setBitmapTarget(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    // Loads that finish after the activity is destroyed are dropped, so the wheel
                    // is not configured on a destroyed screen.
                    if (YaloSignIn.this.isDestroyed())
                        return;
                    signedCount++;
                    wheelConfig.mBitmap = resource;
                    if (signedCount == checkInConfig.prizelist.size()) {
                        setupWheel();
                    }
                }
            });
            // Both callbacks return false, so Glide still delivers the result or failure to the
            // target as usual. A failed load never reaches the bitmap target, which leaves
            // signedCount short and makes trySpin show the load error.
            builder.setListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                                               Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    return false;
                }
            });
            builder.setRetryCount(3);
            loader.loadImage(this, builder.build());
        }
    }

    public final void setupWheel() {
        // Bitmaps and prize names are collected in prize-list order, so both lists share one index
        // per prize.
        List<Bitmap> bitmapList = new ArrayList<>();
        List<String> prizeList = new ArrayList<>();
        for (int i = 0; i < checkInConfig.prizelist.size(); i++) {
            bitmapList.add(checkInConfig.prizelist.get(i).mBitmap);
            prizeList.add(checkInConfig.prizelist.get(i).prize);
        }
        try {
            bitmapList = WheelSurfView.processBitmaps(bitmapList);
            // One color per bgColorList entry; a color string that parseColor rejects aborts the
            // whole setup through the outer catch, whereas a bad text color only falls back to
            // white.
            Integer[] color = new Integer[checkInConfig.bgColorList.size()];
            for (int j = 0; j < checkInConfig.bgColorList.size(); j++) {
                try {
                    color[j] = Color.parseColor(checkInConfig.bgColorList.get(j));
                } catch (Exception e) {
                    throw new RuntimeException("颜色值有误");
                }
            }
            int textColor;
            try {
                textColor = Color.parseColor(checkInConfig.textColor);
            } catch (Exception e) {
                e.printStackTrace();
                textColor = Color.WHITE;
            }
            final WheelSurfView.Config sweepConfig;

            // Style 1 gets no center or pointer image; the other style picks the VIP or normal
            // center and pointer by nightMode. Both use six rounds, radius 80 and 16 sp text.
            if (PreferenceUtils.getInt("sign_in_layout_style", 0) == 1) {
                sweepConfig = new WheelSurfView.Config();
                sweepConfig.setPrizes(prizeList.toArray(new String[prizeList.size()]));
                sweepConfig.setBitmaps(bitmapList);
                sweepConfig.setSegmentCount(bitmapList.size());
                sweepConfig.setColors(color);
                sweepConfig.setRounds(6);
                sweepConfig.setRadius(80);
                sweepConfig.setTextColor(textColor);
                sweepConfig.setTextSize((float) ScreenUtils.spToPx(16.0F));
            } else {
                sweepConfig = new WheelSurfView.Config();
                sweepConfig.setPrizes(prizeList.toArray(new String[prizeList.size()]));
                sweepConfig.setBitmaps(bitmapList);
                sweepConfig.setSegmentCount(bitmapList.size());
                sweepConfig.setColors(color);
                sweepConfig.setCenterImage(Integer.valueOf(nightMode ? R.drawable.game_turnplate_center_vip : R.drawable.game_turnplate_center));
                sweepConfig.setPointerImage(nightMode ? R.drawable.sweepstakes_game_point_vip : R.drawable.game_turnplate_pointer);
                sweepConfig.setRounds(6);
                sweepConfig.setRadius(80);
                sweepConfig.setTextColor(textColor);
                sweepConfig.setTextSize((float) ScreenUtils.spToPx(16.0F));
            }

            wheelSurfView.setConfig(sweepConfig);
        } catch (Exception e) {
            e.printStackTrace();
            // The wheel is unconfigured, so trySpin must not allow a spin.
            signedCount = 0;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if setPresenter was never called.
        if (presenter != null)
            presenter.onDestroy();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void setPresenter(CheckInPresenter presenter) {
        // The field is stored before loadTasks, because showTasks and the later callbacks call
        // back through it.
        this.presenter = presenter;
        this.presenter.loadTasks();
    }

    @Override
    public void showCheckInConfig(CheckInConfigResponse response) {
        this.checkInConfig = response;
        // totalDay selects the highlighted cell in the grid.
        signAdapter.setSelectedPosition(checkInConfig.totalDay);
        wheelCountText.setText(Html.fromHtml(getString(R.string.left_chance,
                checkInConfig.wheelCount)));
        // Days cycle from 1 to 7: totalDay 9 gives 9 % 7 + 1 = 3, and totalDay 7 gives 1.
        int day = checkInConfig.totalDay % 7 + 1;
        dayText.setText(getString(R.string.label_day_with_value,
                day));
        // Each config arrival reloads all prize images and rebuilds the wheel.
        loadPrizeImages();
    }

    @Override
    public void showPrizeWheel(PrizeWheelResponse response) {
        // Spaces are stripped from the prize name, so a prize "10 gold" is logged as prize_10gold.
        AnalyticsManager.getInstance().onEvent("prize_" + response.prize.replace(" ", ""));
        // The wheel turns to the position that loadPrizeImages gave the prize with the matching
        // id; with no match, rotateTo is not called.
        for (int i = 0; i < checkInConfig.prizelist.size(); i++) {
            if (response.id == checkInConfig.prizelist.get(i).id) {
                wheelSurfView.rotateTo(checkInConfig.prizelist.get(i).position);
                break;
            }
        }
        // Gold and the chance count are updated at once, before the spin animation ends.
        UserManager.getInstance().setGold(response.gold);
        this.prizeResponse = response;
        wheelCountText.setText(Html.fromHtml(getString(R.string.left_chance,
                prizeResponse.wheelCount)));
    }

    @Override
    public void showTasks(EmptyResponse response) {
        presenter.loadCheckInConfig();

        // Each time tasks load, a dialog is shown with prize "sign" and a count of 0.
        PrizeWheelResponse wheelResponse = new PrizeWheelResponse();
        wheelResponse.prize = "sign";
        DialogFactory.showPrizeDialog(this, wheelResponse, 0);

    }

    @Override
    public void showError(int code, int httpCode, String message) {
        // Code 2 ends a pending spin request and reloads the config unless httpCode is 6002; code
        // 0 also reloads the config.
        if (code == 2) {
            requesting = false;
            if (httpCode != 6002) {
                presenter.loadCheckInConfig();
            }
        } else if (code == 0) {
            presenter.loadCheckInConfig();
        }

        // The toast is skipped only for code 0 with httpCode 6001; every other error shows
        // message.
        if (httpCode == 6001 && code == 0) {
            return;
        }
        ToastUtils.showToast(message);
    }
}
