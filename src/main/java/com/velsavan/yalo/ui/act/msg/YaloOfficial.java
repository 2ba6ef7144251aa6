package com.velsavan.yalo.ui.act.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.chat.presenter.OfficialPresenter;
import app.chat.presenter.OfficialPresenterImpl;
import app.chat.presenter.OfficialView;
import app.message.event.PairEvent;
import app.ui.base.BaseRefreshActivity;

import com.velsavan.yalo.model.beanf.OfficialResponse;
import com.velsavan.yalo.uia.adapter.adapterc.OfficialAdapter;

import org.greenrobot.eventbus.EventBus;

import com.velsavan.yalo.R;

/**
 * Screen listing official messages page by page. The presenter field is set only through
 * setPresenter, not by this class.
 */
public class YaloOfficial extends BaseRefreshActivity implements OfficialView {

    public OfficialPresenter presenter;

    public OfficialAdapter adapter;

    public int unreadCount;

    public int page = 1;

    public static OfficialAdapter getAdapter(YaloOfficial official) {
        return official.adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_official;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onRefresh() {
        warningView.hide();
        presenter.loadOfficialMessages(true,1);
    }

    @Override
    public void onRetry() {
        presenter.loadOfficialMessages(true,1);
    }

    @Override
    public void showLoading() {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void setupRecyclerView() {
        adapter = new OfficialAdapter();
        adapter.setOnItemClickListener(new YaloOfficialItemClickListener(this));
        // Each load-more advances page before requesting it, so the first scroll to the end asks
        // for page 2.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            presenter.loadOfficialMessages(false,page);
        }, recyclerView.getRecyclerView());
    }

    @Override
    public void setupListeners() {
        // The created object is not stored here, so the load on the next line depends on this
        // constructor having called setPresenter.
        new OfficialPresenterImpl(this);
        presenter.loadOfficialMessages(true,1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        unreadCount = getIntent().getIntExtra("unread",0);
        setTitle(getString(R.string.yalo_official_set_title,getString(R.string.app_name)));
        recyclerView.setRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOfficialLoaded(boolean isRefresh,OfficialResponse data) {
        // The unread count is posted only once; setting it to -1 stops later pages and refreshes
        // from posting it again.
        if (unreadCount > 0){
            PairEvent pairEvent = new PairEvent();
            pairEvent.first = 1;
            pairEvent.second = unreadCount;
            EventBus.getDefault().post(pairEvent);
            unreadCount = -1;
        }
        if (isRefresh) {
            // A refresh resets paging so the next load-more asks for page 2 again.
            page = 1;
            adapter.setNewData(data.list);
        }else {
            adapter.addData(data.list);
        }
        // Load-more stays enabled only while the server reports a next page.
        if (!data.nextPage){
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }

    }

    @Override
    public void hideLoading() {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int code, String error) {
        hideLoading();
        if (adapter.isLoading()) {
            page--;
            adapter.loadMoreFail();
        }
        // The empty view appears only when nothing is listed; a failed later page leaves the rows
        // already shown.
        if (adapter.getData().size() == 0){
            warningView.showError();
        }
    }

    @Override
    public void setPresenter(OfficialPresenter presenter) {
        this.presenter = presenter;
    }
}
