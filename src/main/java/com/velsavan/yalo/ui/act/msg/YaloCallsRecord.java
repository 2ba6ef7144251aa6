/*
 * Activity that shows call records page by page in a pull-to-refresh list backed by a
 * CallsRecordPresenter. A presenter is constructed in setupListeners; once setPresenter receives
 * it, the first page loads. Refresh and retry reload page 1, and reaching the list's end
 * increments page and requests the next page. Results arrive in onCallsRecordLoaded, which
 * replaces or appends the data and sets the load-more state. showError rolls back a failed page
 * increment.
 */
package com.velsavan.yalo.ui.act.msg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.CallsRecordResponse;
import com.velsavan.yalo.uia.adapter.CallsRecordAdapter;

import app.ui.base.BaseRefreshActivity;
import app.analytics.AnalyticsManager;
import app.chat.presenter.CallsRecordPresenter;
import app.chat.presenter.CallsRecordPresenterImpl;
import app.chat.presenter.CallsRecordView;
import app.ui.util.ToastUtils;

public class YaloCallsRecord extends BaseRefreshActivity implements CallsRecordView {
    public CallsRecordPresenter presenter;
    public CallsRecordAdapter adapter;
    /**
     * Number of the last requested page. It is incremented before each load-more request,
     * decremented when that request fails, and reset to 1 when a result replaces the list.
     */
    public int                page = 1;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, YaloCallsRecord.class);
        context.startActivity(intent);
    }

    /**
     * Static accessor that the item-click listener uses to read the clicked record.
     */
    public static CallsRecordAdapter getAdapter(YaloCallsRecord record) {
        return record.adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_callrecords;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null until setPresenter is called, so it is checked first.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onRetry() {
        // Hides any earlier error or empty state before requesting page 1 again.
        warningView.hide();
        presenter.loadFirstCallsRecordPage();
    }

    @Override
    public void onRefresh() {
        warningView.hide();
        presenter.loadFirstCallsRecordPage();
    }

    @Override
    public void initViews() {
        super.initViews();

        AnalyticsManager.getInstance().onEvent("call_records_enter");

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.act_video_call_record_title);

        recyclerView.setRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setupRecyclerView() {
        adapter = new CallsRecordAdapter();
        adapter.setOnLoadMoreListener(
            () -> {
                // Example: with page 2 loaded, reaching the end sets page to 3 and requests page
                // 3. If that request fails, showError sets page back to 2.
                page++;
                presenter.loadCallsRecordPage(page);
            },
            recyclerView.getRecyclerView());
        adapter.setOnItemClickListener(new YaloCallsRecord$1(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setupListeners() {
        // The new instance is not stored here; presenter is only assigned when setPresenter is
        // called.
        new CallsRecordPresenterImpl(this);
    }

    @Override
    public void setPresenter(CallsRecordPresenter presenter) {
        this.presenter = presenter;
        // Load the first page once the presenter is attached
        this.presenter.loadFirstCallsRecordPage();
    }

    @Override
    public void showLoading() {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        recyclerView.setRefreshing(false);
    }

    @Override
    public void showError(int code, String errorMsg) {
        // A failure during load-more undoes the page increment and marks the load-more footer as
        // failed.
        if (adapter.isLoading()) {
            page--;
            adapter.loadMoreFail();
        }
        // An empty message returns here with no warning view and no toast, after the load-more
        // rollback has already happened.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // The full-screen error appears only when the list is empty. With items present, only the
        // toast is shown.
        if (adapter.getData().size() == 0) {
            warningView.showError();
        }
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onCallsRecordLoaded(boolean needClear, CallsRecordResponse callsRecordResponse) {
        // needClear restarts at page 1 with the new list; otherwise the records are appended.
        if (needClear) {
            page = 1;
            adapter.setNewData(callsRecordResponse.list);
        } else {
            adapter.addData(callsRecordResponse.list);
        }
        // nextPage decides whether further scrolling may request another page.
        if (callsRecordResponse.nextPage) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
        // Checked after the update, so an empty result on an empty list shows the empty-state
        // warning, and any data hides the warning view.
        if (adapter.getData().isEmpty()) {
            warningView.showWarning(R.mipmap.emptystate_callsrecords, R.string.callsrecords_empty);
        } else {
            warningView.setVisibility(View.GONE);
        }

        AnalyticsManager.getInstance().onEvent("call_records_list_fetch_success");
    }
}
