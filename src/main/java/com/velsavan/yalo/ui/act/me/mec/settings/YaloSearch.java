/*
 * Searches users by keyword and shows them in a two-column paged list. The search button, the
 * Enter key and the warning view's action all lead into performSearch or reloadFirstPage, which
 * ask the presenter for page 1. The adapter's load-more callback asks for the following pages.
 * showUserList and onError take the outcome and share the keyword and page fields with those
 * callers to keep paging consistent: page records the last page requested and is rolled back when
 * a later page fails.
 */
package com.velsavan.yalo.ui.act.me.mec.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui.base.BaseToolbarActivity;
import app.settings.mvp.lists.UserListLoader;
import app.settings.mvp.lists.UserListPresenter;
import app.settings.mvp.lists.UserListView;
import app.analytics.AnalyticsManager;
import app.ui.util.ToastUtils;
import app.ui.common2.ViewUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.uia.adapter.adapterb.UserListAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewa.easyrecyclerview.EasyRecyclerView;
import com.velsavan.yalo.widgets.viewc.WarningView;

public class YaloSearch extends BaseToolbarActivity implements UserListView {

    public EasyRecyclerView recyclerView;
    public AppCompatAutoCompleteTextView inputView;
    // IME actions are consumed; searching is triggered by the Enter key or the search button
    public final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> true;
    /**
     * Assigned only through setPresenter; initData creates the presenter without keeping it.
     */
    public UserListLoader presenter;
    public UserListAdapter adapter;
    /**
     * The last submitted query, untrimmed. Refresh, retry and load-more reuse it, and an empty
     * value makes reloadFirstPage do nothing.
     */
    public String keyword;
    /**
     * The page most recently requested: 1 for a fresh search, raised by one per load-more.
     */
    public int page = 1;
    public DialogFragment loadingDialog;
    public WarningView warningView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, YaloSearch.class));
    }

    public static AppCompatAutoCompleteTextView getInputView(YaloSearch search) {
        return search.inputView;
    }

    public static UserListAdapter getAdapter(YaloSearch search) {
        return search.adapter;
    }

    public static void reloadFirstPageOf(YaloSearch search) {
        search.reloadFirstPage();
    }

    public static WarningView getWarningView(YaloSearch search) {
        return search.warningView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_search;
    }

    @Override
    public void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        inputView = findViewById(R.id.act_search_input);
        inputView.setOnEditorActionListener(editorActionListener);
        inputView.setOnKeyListener(this.keyListener);
        inputView.setHint(withSearchIcon(getString(R.string.user_search_hint)));
        ViewUtils.setOnClickListener(findViewById(R.id.act_search_btn), new YaloSearch$3(this));
        recyclerView = findViewById(R.id.act_search_results);
        this.warningView = findViewById(R.id.wv);
        // Without the warning view, setup stops here, so the refresh listener, adapter and layout
        // manager are not installed.
        if (this.warningView == null) {
            return;
        }
        this.warningView.setActionListener(new YaloSearch$2(this));
        recyclerView.setRefreshListener(() -> this.reloadFirstPage());
        adapter = new UserListAdapter();
        adapter.setOnItemClickListener(new YaloSearch$4(this));
        // Each load-more asks for the next page with the stored keyword; onError lowers page again
        // if that request fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            presenter.loadUsers(false, keyword, page);
        }, this.recyclerView.getRecyclerView());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    // Prefixes the text with the search icon
    public final CharSequence withSearchIcon(CharSequence input) {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.searchbar_search_icon);
        if (drawable == null) {
            return input;
        }
        // ImageSpan draws within the drawable's bounds, so they must be set; here they match its
        // minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        SpannableStringBuilder builder = new SpannableStringBuilder("    ");
        ImageSpan span = new ImageSpan(drawable);
        // The icon replaces the second of four spaces, leaving one space before it and two between
        // it and the appended hint.
        builder.setSpan(span, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(input);
        return builder;
    }

    public void performSearch() {
        if (inputView.getText() == null) {
            return;
        }
        String query = inputView.getText().toString();
        // Blank or whitespace-only text shows a toast and sends nothing. Other text is sent as
        // typed, surrounding spaces included.
        if (TextUtils.getTrimmedLength(query) == 0) {
            ToastUtils.showToast(getString(R.string.yalo_search_show_toast));
        } else if (TextUtils.getTrimmedLength(query) > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
            keyword = query;
            showLoading();
            AnalyticsManager.getInstance().onEvent("click_search_user");
            // A new search restarts paging at page 1, dropping any load-more progress from the
            // previous keyword.
            page = 1;
            presenter.loadUsers(true, query, 1);
        }
    }

    public final void reloadFirstPage() {
        // Used by pull-to-refresh and the warning action. Until a search has been submitted there
        // is no keyword, and nothing is requested.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        page = 1;
        presenter.loadUsers(true, keyword, 1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        new UserListPresenter(this);
    }

    public void showLoading() {
        loadingDialog = DialogFactory.showLoading(this);
    }

    public void hideLoading() {
        // Also hides the warning, so any new response or error clears a previous no-data warning
        // before deciding what to show.
        warningView.hide();
        // Refreshes and load-mores never open the dialog, so here it may still be null or already
        // dismissed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(UserListLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        AnalyticsManager.getInstance().onEvent("search_user_fail");
        // Only load-more raises the page above 1, so the failed request was for the next page.
        if (page > 1) {
            // Example: loading page 3 fails, page drops back to 2, and the next load-more asks for
            // page 3 again.
            page--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showUserList(boolean firstPage, UserListResponse response) {
        hideLoading();
        if (firstPage) {
            adapter.setNewData(response.list);
            AnalyticsManager.getInstance().onEvent("search_user_suc");
        } else {
            adapter.addData(response.list);
        }
        // A false nextPage ends paging and disables load-more; true re-arms it for the next scroll
        // to the end.
        if (!response.nextPage) {
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
        }
        // The no-data warning appears only when the whole list is empty, not when a later page
        // adds nothing.
        if (adapter.getData().size() == 0) {
            warningView.showWarning(R.drawable.wv_icons_nodata, R.string.no_data);
        }
    }

    public View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the release of an unmodified Enter with non-blank text. All other keys
            // return false, so the field still handles typing normally.
            if (TextUtils.getTrimmedLength(inputView.getText()) != 0 && event.hasNoModifiers() && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                v.cancelLongPress();
                performSearch();
                return true;
            }
            return false;
        }
    };
}
