/*
 * Shows a paged banner carousel built from user info requested with the "aid" intent extra, plus a
 * play button that appears only when that info carries a video URL. initViews wires the ViewPager,
 * its adapter and the button, then asks the presenter for user info. showUserInfo receives the
 * response, refills the shared banners list, resizes the page indicator and stores the video URL
 * that PlaySantaVideoListener reads on click. showLoading and hideLoading reuse a single progress
 * dialog across calls.
 */
package com.velsavan.yalo.ui.act.main.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;
import com.velsavan.yalo.model.HomePageBannerBean;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewb.PageIndicator;

import java.util.ArrayList;
import java.util.List;

import app.ui.common2.ViewUtils;
import app.ui.contract.UserInfoPresenter;
import app.ui.contract.UserInfoPresenterImpl;
import app.ui.contract.UserInfoView;
import app.ui.adapter.BannerViewHolder;
import app.client.core.ui.adapter.factory.HolderFactoryProvider;
import app.client.core.ui.adapter.common.BannerPagerAdapter;
import app.client.core.ui.adapter.common.ViewFactory;
import app.ui.base.BaseToolbarActivity;
import app.ui.widget.ParallaxPageTransformer;
import app.client.core.widget.util.base.BaseAdapter2;

public class YaloSantaHomepage extends BaseToolbarActivity implements UserInfoView {
    public ViewPager viewPager;
    public PageIndicator pageIndicator;
    public UserInfoPresenter presenter;
    public String activityId;
    /**
     * The adapter holds this same list instance, so loadBanners edits it in place rather than
     * replacing the field.
     */
    public List<HomePageBannerBean> banners = new ArrayList<>();
    public BannerPagerAdapter bannerAdapter;
    /**
     * Stays null until a response with a non-empty video URL arrives.
     */
    public String videoUrl;
    /**
     * Created by the first showLoading call and kept for later calls.
     */
    public DialogFragment dialogFragment;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_yalo_santa_homepage;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(R.id.status_bar_view)
                .fullScreen(true).init();
    }

    @Override
    public void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The presenter field is only assigned in setPresenter, so the requestUserInfo call below
        // needs setPresenter to have run before that point.
        new UserInfoPresenterImpl(this);
        activityId = getIntent().getStringExtra("aid");
        viewPager = (ViewPager) findViewById(R.id.content_container);
        pageIndicator = (PageIndicator) findViewById(R.id.main_id_indicator);
        bannerAdapter = new BannerPagerAdapter(this, banners, new HolderFactoryProvider() {
            @Override
            public ViewFactory getHolderFactory() {
                return new BannerViewHolder();
            }
        });
        // Banner clicks are ignored on this page
        bannerAdapter.setListener(new BaseAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        viewPager.setAdapter(bannerAdapter);
        viewPager.setPageTransformer(true, new ParallaxPageTransformer());
        ViewUtils.setOnClickListener(findViewById(R.id.btn_goto_play), new PlaySantaVideoListener(this));
        // With a missing or empty "aid" no request is made, so the pager keeps its empty banner
        // list and the play button keeps its layout visibility.
        if (!TextUtils.isEmpty(activityId)) {
            presenter.requestUserInfo(activityId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only on API levels above Lollipop: the layout is drawn under a transparent status bar,
        // and this is reapplied on every resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void hideLoading() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    @Override
    public void showLoading() {
        if (dialogFragment == null) {
            // The first call builds the dialog through DialogFactory; later calls show the same
            // fragment again, tagged with the activity's local class name.
            dialogFragment = DialogFactory.showProgress(this, false);
        } else {
            dialogFragment.show(getSupportFragmentManager(), getLocalClassName());
        }
    }

    @Override
    public void showError(int code, String err) {

    }

    @Override
    public void showUserInfo(UserInfoResponse response) {
        // Banners are loaded first so that banners.size() is final when the indicator is sized.
        loadBanners(response);
        setupIndicator(banners.size());
        // The button is only ever made visible here; a later response with an empty URL keeps the
        // previous button state and videoUrl.
        if (!TextUtils.isEmpty(response.videoUrl)) {
            ViewUtils.setVisibility(findViewById(R.id.btn_goto_play), View.VISIBLE);
            videoUrl = response.videoUrl;
        }
    }

    /**
     * Example: a null or empty bannerList gives one page built from response.head, while three
     * entries give three pages.
     */
    public final void loadBanners(UserInfoResponse response) {
        banners.clear();
        if (response.bannerList != null) {
            for (BannerListBean bannerBean : response.bannerList) {
                banners.add(toBannerBean(bannerBean));
            }
        }
        // Fall back to the head image when no banners are provided
        if (banners.isEmpty()) {
            BannerListBean bb = new BannerListBean();
            // The fallback banner carries type 0 and the head image, with no url.
            bb.type = 0;
            bb.image = response.head;
            banners.add(toBannerBean(bb));
        }
        bannerAdapter.notifyDataSetChanged();
    }

    /**
     * Copies type, url and image only; every other field of the new bean keeps its default.
     */
    public final HomePageBannerBean toBannerBean(BannerListBean bannerBean) {
        HomePageBannerBean bean = new HomePageBannerBean();
        bean.type = bannerBean.type;
        bean.url = bannerBean.url;
        bean.image = bannerBean.image;
        return bean;
    }

    /**
     * loadBanners always leaves at least one entry, so when called from showUserInfo pageSize is
     * at least 1; with exactly 1 the indicator is hidden.
     */
    public final void setupIndicator(int pageSize) {
        pageIndicator.setShowIndicator(true);
        ArrayList<PageIndicator.Item> items = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            items.add(new PageIndicator.Item());
        }
        pageIndicator.setItems(items, true, true);
        // The marker is reset to the first dot, whatever page the pager is showing.
        pageIndicator.setActiveMarker(0);
        pageIndicator.setVisibility(pageSize == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPresenter(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }
}
