/*
 * Shows the user's balance history as a paged list. initViews builds the adapter on the records
 * list, wires load-more to request the next page and item taps to YaloMoneyDetail$1, and creates
 * the presenter; initData then asks for page 1. Each page arrives in showMoneyDetail, is appended
 * to records, and the whole list is merged again. Load-more is then enabled or ended according to
 * the nextPage flag, and onError rolls the page back so that a failed load can be retried.
 */
package com.velsavan.yalo.ui.act.me.med.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beanc.MoneyDetailResponse;
import com.velsavan.yalo.uia.adapter.adapterb.MoneyDetailAdapter;
import com.velsavan.yalo.widgets.viewc.WarningView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.AnalyticsManager;
import app.ui.util.ToastUtils;
import app.pay.money.MoneyDetailActions;
import app.pay.money.MoneyDetailPresenter;
import app.pay.money.MoneyDetailView;
import app.ui.base.BaseToolbarActivity;

/**
 * 余额明细
 */

public class YaloMoneyDetail extends BaseToolbarActivity implements MoneyDetailView {
    public WarningView emptyView;
    public RecyclerView recyclerView;
    public MoneyDetailAdapter adapter;
    public MoneyDetailActions presenter;
    /**
     * Number of the last page requested; raised before each load-more request and lowered again
     * when that request fails.
     */
    public int page = 1;
    /**
     * Cleared at the start of each merge; the whole list is rescanned, so a run of type-10 records
     * can still merge into the last matching record from an earlier page.
     */
    public MoneyDetailResponse.MoneyDetailBean lastRecord;
    /**
     * Handed to the adapter in initViews; showMoneyDetail appends to it and mergeRecords removes
     * entries from it in place.
     */
    public List<MoneyDetailResponse.MoneyDetailBean> records = new ArrayList<>();

    public static MoneyDetailAdapter getAdapter(YaloMoneyDetail detail) {
        return detail.adapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yalo_money_detail;
    }


    @Override
    public void initViews() {
        AnalyticsManager.getInstance().onEvent("money_detail_enter");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.yalo_money_detail_set_title);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoneyDetailAdapter(records);
        // Advances page before requesting it; onError undoes this step if the load fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            presenter.loadMoneyDetail(page);
        }, recyclerView);
        adapter.setOnItemClickListener(new YaloMoneyDetail$1(this));
        recyclerView.setAdapter(adapter);
        new MoneyDetailPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Reads the presenter field, so setPresenter must already have run by the time initData is
        // called.
        presenter.loadMoneyDetail(1);

    }

    @Override
    public void setPresenter(MoneyDetailActions presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMoneyDetail(MoneyDetailResponse data) {
        records.addAll(data.list);
        mergeRecords(records);
        // nextPage decides whether scrolling to the end fires another load or shows the
        // end-of-list state.
        if (data.nextPage) {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        } else {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }
        // The check runs after merging, so the warning reflects the list the adapter holds after
        // duplicates are removed.
        if (adapter.getData().isEmpty()) {
            emptyView.showWarning(R.drawable.followed_list_fragment_show_warning, R.string.yalo_money_detail_show_warning);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onError(String error) {
        // Example: a failed load of page 3 sets page back to 2, so the next load-more asks for
        // page 3 again. A failed first page leaves page at 1 and skips loadMoreFail.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
        // An empty message still rolls the page back, but shows neither the error view nor a
        // toast.
        if (TextUtils.isEmpty(error)) {
            return;
        }
        if (adapter.getData().size() == 0) {
            emptyView.showError();
        }
        ToastUtils.showToast(error);
    }

    /**
     * 合并 act_type 为 10 且 record_id 相同的连续记录
     */
    public final void mergeRecords(List<MoneyDetailResponse.MoneyDetailBean> records) {
        // Returns on a null or empty list without clearing lastRecord.
        if (records == null || records.size() == 0) return;
        lastRecord = null;
        Iterator<MoneyDetailResponse.MoneyDetailBean> iterator = records.iterator();
        while (iterator.hasNext()) {
            MoneyDetailResponse.MoneyDetailBean record = iterator.next();
            // Records of other types are skipped without touching lastRecord, so type-10 records
            // merge across them. Example: [A type 10, id 5, change 3; B type 2; C type 10, id 5,
            // change 4] becomes [A with change 7; B].
            if (record.act_type == 10) {
                if (lastRecord == null) {
                    lastRecord = record;
                    continue;
                }
                // The scan restarts from the head on every page with lastRecord cleared. The
                // identity check stops a record from adding its own change to itself
                // and being removed.
                if (lastRecord != record && lastRecord.record_id == record.record_id) {
                    // Records already folded in were removed from the list, so rescanning on a
                    // later page does not add their change a second time.
                    lastRecord.change += record.change;
                    iterator.remove();
                } else {
                    // A type-10 record with a different record_id becomes the new target, so each
                    // record is compared only with the most recent kept one. For example, ids 5,
                    // 6, 5 keep all three records.
                    lastRecord = record;
                }
            }
        }

    }
}
