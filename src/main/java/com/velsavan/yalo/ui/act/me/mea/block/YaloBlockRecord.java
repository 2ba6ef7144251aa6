/*
 * Activity that lists blocked users and renders them in a refreshable RecyclerView with a warning
 * view for empty and error states. setPresenter stores the block-list presenter and starts the
 * first load. Pull to refresh, retry and any EventHelper event all reload through the same
 * presenter call. Results and errors come back through showBlockList and showError.
 */
package com.velsavan.yalo.ui.act.me.mea.block;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.uia.adapter.BlockRecordAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.AnalyticsManager;
import app.message.event.base.EventHelper;
import app.account.block.BlockListActions;
import app.account.block.BlockListPresenter;
import app.account.block.BlockListView;
import app.ui.base.BaseRefreshActivity;
import app.ui.util.ToastUtils;

/**
 * 屏蔽列表界面
 */
public class YaloBlockRecord extends BaseRefreshActivity implements BlockListView {

    public static void startActivity(Context context)  {
        context.startActivity(new Intent(context, YaloBlockRecord.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_block_list;
    }


    public BlockListActions presenter;
    public BlockRecordAdapter adapter;

    /**
     * Static accessor that the row-click listener uses to reach the adapter's data.
     */
    public static BlockRecordAdapter getAdapter(YaloBlockRecord record) {
        return record.adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null until setPresenter runs, so it is checked here.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHelper event) {
        // Any EventHelper delivered on the main thread triggers a reload.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Precondition: setPresenter has already run, since presenter is used here without a null
        // check.
        warningView.hide();
        presenter.loadBlockList();
    }

    @Override
    public void initViews() {
        super.initViews();
        AnalyticsManager.getInstance().onEvent("call_records_enter");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.profile_mea_block_record);
        recyclerView.setRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onRetry() {
        warningView.hide();
        presenter.loadBlockList();
    }

    @Override
    public void setupRecyclerView() {
        adapter = new BlockRecordAdapter();
        adapter.setOnItemClickListener(new YaloBlockRecord$1(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setupListeners() {
        // The instance is not kept here; the presenter field is filled only when setPresenter is
        // called.
        new BlockListPresenter(this);
    }

    @Override
    public void setPresenter(BlockListActions presenter) {
        this.presenter = presenter;
        // Storing and loading happen together, so the list starts loading as soon as a presenter
        // is attached.
        this.presenter.loadBlockList();
    }

    @Override
    public void showError(int code, String error) {
        // An empty message is ignored entirely, with no toast and no error view.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        // The error view replaces the list only when nothing is loaded, so existing rows stay
        // visible and only the toast appears.
        if (adapter.getData().size() == 0) {
            warningView.showError();
        }
        ToastUtils.showToast(error);
    }

    @Override
    public void showBlockList(boolean isRefresh, BlockListResponse response) {
        // A refresh replaces the rows; otherwise the new page is appended to the existing ones.
        if (isRefresh) {
            adapter.setNewData(response.list);
        } else {
            adapter.addData(response.list);
        }
        // Checked after merging, so an empty page appended to a non-empty list still hides the
        // warning.
        if (adapter.getData().isEmpty()) {
            warningView.showWarning(R.drawable.go_live_error_empty, R.string.profile_mea_block_record_empty);
        } else {
            warningView.setVisibility(View.GONE);
        }
    }
}
