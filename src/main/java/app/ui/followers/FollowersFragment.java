/*
 * Shows the user's followers in a paged list with swipe-to-refresh, load-more, and empty and error
 * states in a warning view. setupContent looks up the views, creates the adapter and attaches the
 * click and load-more listeners, so it must run before loadData or any callback that touches
 * adapter, warningView or swipeRefreshLayout. Requests go through the presenter field, which only
 * setPresenter fills. Results come back through showFollowers, showError and the loading and
 * follow callbacks. The page field follows the load-more position: requests raise it, failures
 * lower it, and refresh results reset it.
 */
package app.ui.followers;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.ui.act.me.med.watchlist.FollowerPresenter;
import com.velsavan.yalo.uia.adapter.adaptera.FollowerAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewc.WarningView;

import app.follow.list.FollowListCallback;
import app.follow.list.FollowActions;
import app.ui.base.LazyFragment;

public class FollowersFragment extends LazyFragment implements FollowListCallback {
    public RecyclerView recyclerView;
    public WarningView warningView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public FollowerAdapter adapter;
    /**
     * Set only by setPresenter. loadData, load-more and the follow callbacks dereference it
     * without a check, and onDestroy is the only place that checks it for null.
     */
    public FollowActions presenter;
    /**
     * Starts at 1. It is raised before each load-more request, lowered again if that request
     * fails, and set back to 1 when a refresh result arrives.
     */
    public int page = 1;

    public FollowersFragment() {
    }

    // Accessors used by the click listener classes.
    public static FollowerAdapter getAdapter(FollowersFragment fragment) {
        return fragment.adapter;
    }

    public static FollowActions getPresenter(FollowersFragment fragment) {
        return fragment.presenter;
    }

    public static FollowersFragment newInstance() {
        // The argument Bundle is empty; it is attached only so that getArguments returns a Bundle
        // rather than null.
        Bundle args = new Bundle();
        FollowersFragment fragment = new FollowersFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only if setPresenter ever ran.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_followers;
    }

    // Follow refused with error 102 (following needs premium).
    @Override
    public void showPremiumNeeded() {
        if (getActivity() != null) {
            DialogFactory.showNotPremiumDialog(getActivity(), R.string.following_fragment_ur_message_following_title, R.string.following_fragment_followers_system_message);
        }
    }

    @Override
    public void setupContent() {
        warningView = (WarningView) findView(R.id.warning_view);
        // Both FollowersFragment$1 and FollowersFragment$2 call loadData on a click; the warning
        // view is given FollowersFragment$2 again at the end of this method.
        warningView.setActionListener(new FollowersFragment$1(this));
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_primary);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FollowerAdapter();
        adapter.setOnItemChildClickListener(new FollowersFragment$4(this));
        adapter.setOnItemClickListener(new FollowersFragment$3(this));
        // page is raised before the request so that showError can lower it again if this load-more
        // fails. For example, page 3 becomes 4 for the request, and a failure sets it back to 3.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            presenter.getFollowersList(false, page);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // A pull-to-refresh goes through loadData, so it also hides the warning view and requests
        // page 1.
        swipeRefreshLayout.setOnRefreshListener(this::loadData);
        warningView.setActionListener(new FollowersFragment$2(this));
        // The presenter is built with this fragment and no reference is kept here; the presenter
        // field is filled only through setPresenter.
        new FollowerPresenter(this);
    }

    @Override
    public void showFollowers(boolean isRefresh, UserListResponse response) {
        // A null response is ignored, so the load-more footer and the empty-state view stay as
        // they were.
        if (response == null) return;
        if (isRefresh) {
            // A refresh replaces all rows and resets page to 1, even when a load-more had raised
            // it.
            page = 1;
            adapter.setNewData(response.list);
        } else {
            adapter.addData(response.list);
        }
        // nextPage false ends paging and disables load-more; true marks this load as complete and
        // keeps load-more enabled for the next page.
        if (!response.nextPage) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
        // The empty state is checked after the data is applied, so a refresh returning an empty
        // list shows the no-followers warning.
        if (adapter.getData().size() == 0) {
            warningView.showWarning(R.drawable.general_no_followers, R.string.general_no_followers);
        }
    }

    // An unfollow succeeded: reload page 1.
    @Override
    public void onUnfollowSucceeded() {
        presenter.getFollowersList(true, 1);
    }

    @Override
    public void loadData() {
        // Hiding the warning first clears an empty or error state before the page-1 refresh
        // request.
        warningView.hide();
        presenter.getFollowersList(true, 1);
    }

    // FollowerPresenter calls showLoading before a request and hideLoading when it ends.
    @Override
    public void showLoading() {

        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(int code, String msg) {
        hideLoading();
        // A failed load-more gives its page back and marks the footer failed so it can retry.
        if (adapter.isLoading()) {
            // isLoading is true only while a load-more is in progress, so a failed refresh leaves
            // page unchanged.
            page--;
            adapter.loadMoreFail();
        }
        // The error view replaces the list only when nothing is shown. With rows loaded, it
        // stays hidden.
        if (adapter.getData().size() == 0) {
            warningView.showError();
        }
    }

    @Override
    public void setPresenter(FollowActions presenter) {
        this.presenter = presenter;
    }

    // A follow succeeded: reload page 1.
    @Override
    public void onFollowSucceeded() {
        presenter.getFollowersList(true, 1);
    }
}
