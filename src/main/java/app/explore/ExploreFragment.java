/*
 * Explore screen: a two-column grid of users under a quick match banner, with pull to refresh and
 * paging. setupContent builds the views, attaches the three click listeners and creates
 * ExplorePresenter, which registers itself here through setPresenter. loadData and the listeners
 * ask the presenter for pages. The presenter answers through the ExploreView callbacks, which end
 * loading, replace or append users, track the page number and fill the banner avatars.
 */
package app.explore;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsavan.yalo.R;

import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.uia.adapter.adapterb.UserListAdapter;
import com.velsavan.yalo.widgets.CircleImageView;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewc.WarningView;
import com.velsavan.yalo.widgets.viewc.WaveView;

import java.util.ArrayList;
import java.util.List;

import app.ui.base.LazyFragment;
import app.analytics.AnalyticsManager;
import app.image.ImageLoader2;
import app.image.ImageRequest;
import app.login.UserManager;
import app.misc.ui.SceneChanger;
import app.ui.util.ScreenUtils;
import app.ui.util.ToastUtils;

public class ExploreFragment extends LazyFragment implements ExploreView {

    /**
     * Set by showLoadingState(2) and dismissed by showLoading; the reference is kept after
     * dismissal.
     */
    public DialogFragment loadingDialog;

    public RecyclerView recyclerView;

    public WarningView warningView;

    public UserListAdapter userListAdapter;

    public SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number. A successful load more in showUsers raises it, and only a successful
     * refresh in showUsers resets it to 1.
     */
    public int page = 1;

    public ChatTabView presenter;

    public View headerView;

    public ImageView bannerImage;
    public CircleImageView firstAvatar;
    public CircleImageView secondAvatar;
    public WaveView waveView;

    // Accessors used by the separate listener classes
    public static UserListAdapter getUserListAdapter(ExploreFragment fragment) {
        return fragment.userListAdapter;
    }

    /**
     * Returns the live list, not a copy; the banner listener copies it into quickMatchUrls.
     */
    public static List getAvatarUrls(ExploreFragment fragment) {
        return fragment.avatarUrls;
    }

    public static ArrayList getQuickMatchUrls(ExploreFragment fragment) {
        return fragment.quickMatchUrls;
    }

    public static ExploreFragment newInstance() {
        Bundle bundle = new Bundle();
        ExploreFragment fragment = new ExploreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates the banner header, picks the title by the user's gender, wires the banner click to
     * quick match and loads the user's own head image into bannerImage. It also stores the avatar
     * and wave views that setAvatars, onPause and onResume use later.
     */
    public final View createHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.banner_webview, null);
        TextView textView = view.findViewById(R.id.title);
        if (UserManager.getInstance().isFemale()) {
            textView.setText(getString(R.string.text_start_video_match));
        } else {
            textView.setText(getString(R.string.text_start_new_video_match));
        }
        headerView = view.findViewById(R.id.layout);
        bannerImage = view.findViewById(R.id.banner_image);
        firstAvatar = view.findViewById(R.id.first_avatar);
        secondAvatar = view.findViewById(R.id.second_avatar);
        waveView = view.findViewById(R.id.wave_view);
        waveView.setMaxRadius(ScreenUtils.dpToPx(47.0F));
        waveView.setInitialRadius(ScreenUtils.dpToPx(26.0F));

        headerView.setOnClickListener(new ExploreFragment$2(this));

        ImageLoader2 imageLoader = ImageLoader2.getInstance();
        Context context = getContext();
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.url(UserManager.getInstance().getHeadUrl());
        builder.into(bannerImage);
        builder.circleCrop();
        builder.placeholder(R.drawable.shape_roundrectangle_default_home_head);
        builder.radius(3);
        imageLoader.load(context, builder.build());
        return view;
    }

    @Override
    public void setupContent() {
        warningView = findView(R.id.warning_view);
        warningView.setActionListener(new ExploreFragment$1(this));
        refreshLayout = findView(R.id.ptr_layout);
        refreshLayout.setColorSchemeResources(R.color.platform_red);
        recyclerView = findView(R.id.list);
        userListAdapter = new UserListAdapter();
        userListAdapter.setOnItemClickListener(new ExploreFragment$3(this));
        // Skipped when the activity is gone or finishing; otherwise clears any error view and asks
        // for page 1 as a refresh.
        refreshLayout.setOnRefreshListener(() -> {
            if (getActivity() != null && !getActivity().isFinishing()) {
                warningView.hide();
                presenter.onTabChanged(true, 1);
            }
        });
        // The request asks for the page after the one already shown; the page is raised only when
        // the result arrives.
        userListAdapter.setOnLoadMoreListener(() -> {
            presenter.onTabChanged(false, page + 1);
        }, recyclerView);
        // Creating the header here fills firstAvatar, secondAvatar and waveView, which setAvatars
        // and the lifecycle methods use.
        userListAdapter.addHeaderView(createHeaderView());
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(userListAdapter);

        // The instance is not stored here: its constructor calls setPresenter, which is how
        // presenter gets set. Until then, loadData skips the requests because presenter is null.
        new ExplorePresenter(this);
    }

    /**
     * Always asks for page 1 as a refresh. Female users also get onRefresh, which loads
     * recommended users for the banner avatars through showAvatars. Other users get their avatars
     * from the refreshed list in showUsers.
     */
    @Override
    public void loadData() {
        if (presenter != null) {
            presenter.onTabChanged(true, 1);
            if (UserManager.getInstance().isFemale()) {
                presenter.onRefresh();
            }
        }
        SceneChanger.changeScene(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_showcase_new;
    }

    @Override
    public void setPresenter(ChatTabView presenter) {
        this.presenter = presenter;
    }

    /**
     * Up to ten head URLs from the last setAvatars call. quickMatchUrls is refilled from it on
     * each banner click and passed to quickMatch.
     */
    public List<String> avatarUrls = new ArrayList<>();
    public ArrayList<String> quickMatchUrls = new ArrayList<>();

    /**
     * Clears the avatars first, so with fewer than two users the list stays empty and both banner
     * images keep what they showed. Example: 15 users store the first 10 heads, and 3 users store
     * 3. Whenever two or more users arrive, users 0 and 1 fill the two circles.
     */
    public final void setAvatars(UserListResponse response) {
        avatarUrls.clear();
        if (response.list.size() >= 2) {
            for (int i = 0; i < Math.min(10, response.list.size()); i++) {
                avatarUrls.add(response.list.get(i).head);
            }
            ImageLoader2 firstLoader = ImageLoader2.getInstance();
            Context firstContext = getContext();
            ImageRequest.ImageRequestBuilder firstBuilder = new ImageRequest.ImageRequestBuilder();
            firstBuilder.url(response.list.get(0).head);
            firstBuilder.into(firstAvatar);
            firstBuilder.circleCrop();
            firstBuilder.placeholder(R.drawable.shape_roundrectangle_default_home_head);
            firstBuilder.radius(3);
            firstLoader.load(firstContext, firstBuilder.build());
            ImageLoader2 secondLoader = ImageLoader2.getInstance();
            Context secondContext = getContext();
            ImageRequest.ImageRequestBuilder secondBuilder = new ImageRequest.ImageRequestBuilder();
            secondBuilder.url(response.list.get(1).head);
            secondBuilder.into(secondAvatar);
            secondBuilder.circleCrop();
            secondBuilder.placeholder(R.drawable.shape_roundrectangle_default_home_head);
            secondBuilder.radius(3);
            secondLoader.load(secondContext, secondBuilder.build());
        }
    }

    // 1: pull-to-refresh indicator, 2: loading dialog
    @Override
    public void showLoadingState(int state) {
        // Other values do nothing; ExplorePresenter passes only 1.
        if (state == 1) {
            refreshLayout.setRefreshing(true);
        } else if (state == 2) {
            loadingDialog = DialogFactory.showLoading(getActivity());
        }
    }

    @Override
    public void showAvatars(UserListResponse response) {
        setAvatars(response);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * The success event is logged before the null check, so a null reply still counts. A refresh
     * resets page to 1 and replaces the list, while a load more raises page and appends. Example:
     * with page 2 shown, load more asks for 3, and a success sets page to 3. nextPage decides
     * whether further load more is allowed.
     */
    @Override
    public void showUsers(boolean refresh, UserListResponse response) {
        AnalyticsManager.getInstance().onEvent("get_new_host_success");
        if (response == null) {
            return;
        }
        if (refresh) {
            page = 1;
            userListAdapter.setNewData(response.list);
            if (!UserManager.getInstance().isFemale()) {
                setAvatars(response);
            }
        } else {
            page++;
            userListAdapter.addData(response.list);
        }
        if (response.nextPage) {
            userListAdapter.loadMoreComplete();
            userListAdapter.setEnableLoadMore(true);
        } else {
            userListAdapter.loadMoreEnd();
            userListAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * Despite the name, this ends loading: it hides the error view, stops the pull indicator and
     * dismisses any loading dialog. ExplorePresenter calls it before rendering users and before
     * showError.
     */
    @Override
    public void showLoading() {
        warningView.hide();
        refreshLayout.setRefreshing(false);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same as showLoading, which ends every loading indicator here.
     */
    @Override
    public void hideLoading() {
        showLoading();
    }

    @Override
    public void showError(int errorCode, String errorMsg) {
        showLoading();
        userListAdapter.loadMoreFail();
        // The error view only replaces an empty list. A failed load more keeps the users already
        // shown and lets the adapter mark the failure.
        if (userListAdapter.getData().isEmpty()) {
            warningView.showError();
        }
        AnalyticsManager.getInstance().onEvent("get_new_host_failed");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // waveView is null until createHeaderView runs in setupContent.
        if (waveView != null) {
            waveView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (waveView != null) {
            waveView.resume();
        }
    }
}
