/*
 * Shows a two-column grid of followed users with pull-to-refresh, paged load-more and an optional
 * online-only filter. setupContent wires the views and listeners, then creates
 * FollowedListPresenterImpl, which hands itself back through setPresenter. Loads go through the
 * presenter, which calls hideLoading and then either showFollowers or showError. The page counter,
 * followList and loadingMore are shared between the load-more listener, showFollowers and
 * showError, which keep them consistent.
 */
package app.follow.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.uia.adapter.adapterb.UserListAdapter;
import com.velsavan.yalo.widgets.viewc.WarningView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.analytics.AnalyticsManager;
import app.misc.ui.SceneChanger;
import app.ui.base.LazyFragment;
import app.util.common.PreferenceUtils;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class FollowedListFragment extends LazyFragment implements FollowedListView {

    public SwipeRefreshLayout refreshLayout;
    public UserListAdapter adapter;
    /**
     * Last page requested; load-more increments it and a failed load-more rolls it back.
     */
    public int page = 1;
    public FollowedListPresenter presenter;
    public RecyclerView recyclerView;
    public WarningView warningView;

    /**
     * Backing rows for the adapter, also read by position by the item click listener.
     */
    public List<UserListResponse.SingleChatBean> followList = new ArrayList<>();

    /**
     * When true, rows that are offline are stripped from each response before they are added.
     */
    public boolean onlineOnly = false;

    /**
     * Whether the online-only switch row is visible; read from the fragment arguments.
     */
    public boolean showOnline = true;

    /**
     * True only while a load-more request is outstanding, so showError knows whether to undo the
     * page increment.
     */
    private boolean loadingMore = false;

    // Gives the item click listener access to the list
    public static List getFollowList(FollowedListFragment fragment) {
        // Returns the live list rather than a copy, so callers see later refreshes.
        return fragment.followList;
    }

    public static Fragment newInstance(boolean showOnline){
        Bundle args = new Bundle();
        // setupContent reads this key back, defaulting to true when arguments are absent.
        args.putBoolean("showOnline",showOnline);

        Fragment fragment = new FollowedListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static Fragment newOnlineInstance() {
        return newInstance(true);
    }



    @Override
    public boolean isLazyLoadEnabled() {
        // Lazy loading is off for this fragment.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.followed_list_fragment;
    }

    @Override
    public void setupContent() {
        if(getArguments()!=null){
            showOnline = getArguments().getBoolean("showOnline",true);
        }
        warningView = (WarningView) findView(R.id.warningView);
        warningView.setActionListener(new FollowedListFragment$1(this));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.followed_list_fragment_set_color_scheme_resources);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        //隐藏在线开关
        if(!showOnline){
            findView(R.id.llOnly).setVisibility(View.GONE);
        }
        SwitchView switchView = (SwitchView) findView(R.id.switchView);
        switchView.setChecked(onlineOnly);
        // The listener reloads only on a real change of state, so setting the same value again
        // does nothing.
        switchView.setOnCheckedChangeListener((switchView1, isChecked) -> {
            if(onlineOnly !=isChecked){
                onlineOnly = isChecked;
                loadData();
            }
        });

        adapter = new UserListAdapter(followList);
        adapter.setOnItemClickListener(new FollowedListFragment$2(this));
        refreshLayout.setOnRefreshListener(() -> {
            // Skipped once the activity is gone or finishing, so no request starts for a closing
            // screen.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            warningView.hide();
            // The page field is not reset here; showFollowers sets it to 1 when the refreshed
            // result arrives.
            presenter.getFollowersList(true,1);
        });
        adapter.setOnLoadMoreListener(() -> {
            // The page is raised before the request; showError lowers it again if the request
            // fails.
            page++;
            loadingMore = true;
            presenter.getFollowersList(false,page);
        }, recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        // The presenter field is set only through this constructor's setPresenter call, so
        // loadData before this line does nothing.
        new FollowedListPresenterImpl(this);
    }

    @Override
    public void loadData() {
        // Guarded so a click or switch change before setup finishes is ignored rather than failing
        // on null.
        if(refreshLayout!=null && presenter!=null){
            refreshLayout.setRefreshing(true);
            presenter.getFollowersList(true,1);
            SceneChanger.changeScene(0);
        }
    }

    public final void removeOffline(List<UserListResponse.SingleChatBean> list) {
        Iterator<UserListResponse.SingleChatBean> it = list.iterator();
        while (it.hasNext()) {
            UserListResponse.SingleChatBean anchorSm = it.next();
            // A row counts as offline only when both status and virtual_online are 0; any other
            // value keeps it. The response list is changed in place.
            if (anchorSm.status == 0 && anchorSm.virtual_online == 0) {
                it.remove();
            }
        }
    }

    @Override
    public void showFollowers(boolean refresh, UserListResponse response) {
        // A null response adds no rows; the presenter has already stopped the refresh indicator.
        if (response == null) {
            return;
        }
        AnalyticsManager.getInstance().onEvent("following_list_load_success");
        loadingMore = false;
        if(refresh){
            page = 1;
            // A refresh replaces all rows and restarts paging at 1.
            followList.clear();
        }
        if(onlineOnly){
            // Filtering happens per page, so an online-only page can add no rows while later pages
            // still exist.
            removeOffline(response.list);
        }
        followList.addAll(response.list);
        adapter.notifyDataSetChanged();
        // With no next page, load-more is ended and disabled; otherwise it is re-armed for the
        // next scroll.
        if (!response.nextPage) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        }else{
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
        // The empty warning is checked after filtering, so a list with only offline users shows it
        // when online-only is on.
        if (followList.isEmpty()) {
            warningView.showWarning(R.drawable.followed_list_fragment_show_warning, R.string.followed_list_fragment_show_warning);
        } else {
            warningView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        // Stops the refresh indicator and hides the warning. It runs before
        // a result or an error is shown.
        refreshLayout.setRefreshing(false);
        warningView.hide();
    }

    /**
     * The counterpart of hideLoading: starts the refresh indicator.
     */
    @Override
    public void showLoading() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showError(int errorCode, String msg) {
        hideLoading();
        // Undoes a failed load-more: if loading page 3 fails, page returns to 2, so the next
        // scroll asks for 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
            adapter.loadMoreFail();
        }
        // When the "is_skip" preference is unset it counts as true, so the empty-state warning is
        // shown in place of the error view when there are no rows.
        if(PreferenceUtils.getBoolean("is_skip",true)){
            if (adapter.getData().isEmpty()) {
                warningView.showWarning(R.drawable.followed_list_fragment_show_warning, R.string.followed_list_fragment_show_warning);
            }
            return;
        }
        // The error view appears only when no rows are shown; existing rows stay visible after a
        // failed request.
        if (adapter.getData().isEmpty()) {
            warningView.showError();
        }
    }

    @Override
    public void setPresenter(FollowedListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter may be null if the view was destroyed before setupContent created it.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

}
