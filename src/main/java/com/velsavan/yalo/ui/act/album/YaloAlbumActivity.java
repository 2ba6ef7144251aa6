/*
 * Shows one user's album as a two-column grid of banner images, with taps handled by
 * AlbumItemClickListener. start passes the id as the "aid" extra, initViews reads it and builds
 * the grid, and setPresenter uses it to request the user's info. showUserInfo filters the banner
 * list in place, stores the response for the listener to read through getUserInfo, and hands the
 * list to the adapter.
 */
package com.velsavan.yalo.ui.act.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BannerListBean;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.uia.adapter.adaptere.AlbumAdapter;
import com.velsavan.yalo.widgets.DialogFactory;

import java.util.Iterator;

import app.ui.grid.GridSpacingItemDecoration;
import app.ui.base.BaseToolbarActivity;
import app.ui.util.ScreenUtils;
import app.userinfo.UserInfoActions;
import app.userinfo.UserInfoPresenter;
import app.userinfo.UserInfoView;

public class YaloAlbumActivity extends BaseToolbarActivity implements UserInfoView {

    public RecyclerView recyclerView;
    public AlbumAdapter adapter;
    public String aid;

    public UserInfoActions presenter;
    public DialogFragment dialogFragment;

    /**
     * Null until showUserInfo runs; read by getUserInfo when an item is tapped.
     */
    public UserInfoResponse userInfo;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initViews() {
        setTitle(R.string.album);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // aid must be set before the presenter arrives, because setPresenter loads user info with
        // it straight away.
        aid = getIntent().getStringExtra("aid");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                ScreenUtils.dpToPx(3.0F),
                ScreenUtils.dpToPx(3.0F),
                false));
        adapter = new AlbumAdapter();
        adapter.setOnItemClickListener(new AlbumItemClickListener(this));
        recyclerView.setAdapter(adapter);
        // The instance is not stored here; the presenter field is filled only when setPresenter is
        // called with it.
        new UserInfoPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_yalo_album;
    }

    public static void start(Context mContext, String aid){
        Intent intent = new Intent(mContext, YaloAlbumActivity.class);
        intent.putExtra("aid",aid);
        mContext.startActivity(intent);
    }

    @Override
    public void showUserInfo(UserInfoResponse info) {
        // keeps only banners that have an image and no link
        for (Iterator<BannerListBean> alIter = info.bannerList.iterator(); alIter.hasNext();) {
            BannerListBean bean = alIter.next();
            // Iterator.remove lets entries be dropped mid-loop without a
            // ConcurrentModificationException; an entry with an image and an empty url stays, one
            // with a url or no image goes.
            if (TextUtils.isEmpty(bean.image) || !TextUtils.isEmpty(bean.url)){
                alIter.remove();
            }
        }
      userInfo = info;
        // The same filtered list, now also inside userInfo, becomes the adapter data, so tap
        // positions match indexes in userInfo.bannerList.
        adapter.setNewData(info.bannerList);
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    public void setPresenter(UserInfoActions presenter) {
        this.presenter = presenter;
        this.presenter.loadUserInfo(aid);
    }

    @Override
    public void hideLoading() {
        if (dialogFragment != null){
            dialogFragment.dismiss();
        }
    }

    @Override
    public void showLoading() {
        // The first call creates and shows the progress dialog through DialogFactory; later calls
        // reshow that same fragment, tagged with the local class name.
        if (dialogFragment == null){
            dialogFragment = DialogFactory.showProgress(this,false);
        } else {
            dialogFragment.show(getSupportFragmentManager(),getLocalClassName());
        }
    }

    public static UserInfoResponse getUserInfo(YaloAlbumActivity act){
        return act.userInfo;
    }
}
