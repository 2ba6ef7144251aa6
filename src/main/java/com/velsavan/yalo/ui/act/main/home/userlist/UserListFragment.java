/*
 * Shows a two-column staggered grid of users. Pages are loaded through a presenter, cached entries
 * are mixed into each page, item videos auto-play when scrolling stops, and a command is sent over
 * the chat connection for each fully visible entry. setupContent wires the views and listeners;
 * loadData and onLoadMore start requests, and the presenter answers through showUserList,
 * updateListSummary or showError. isLoading gates new requests and also makes both position
 * lookups return null while a load runs. isVisible, set by the scroll, touch and fling callbacks,
 * decides whether a scheduled auto-play may start.
 */
package com.velsavan.yalo.ui.act.main.home.userlist;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.shuyu.gsyvideoplayer.video.CustomManager;
import com.velsavan.yalo.R;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.HostShowToUser;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.uia.adapter.adapterb.HotUserListAdapter;
import com.velsavan.yalo.widgets.DialogFactory;
import com.velsavan.yalo.widgets.viewc.WarningView;

import java.util.Iterator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

import app.util.log.Logger;
import app.login.LoginCheckAspect;
import app.login.UserManager;
import app.meta.MethodTag;
import app.ui.base.LazyFragment;
import app.analytics.AnalyticsManager;
import app.message.event.NoopEvent;
import app.net.connection2.ChatConnection;
import app.userlist.mvp.UserListActions;
import app.userlist.mvp.UserListPresenter;
import app.userlist.mvp.UserListView;
import app.ui.util.ScreenUtils;
import app.ui.util.TimerObservables;
import app.util.common.PreferenceUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserListFragment extends LazyFragment
        implements UserListView {
    public DialogFragment loadingDialog;
    /**
     * Response stored by updateListSummary; mixInCachedItems takes entries from the front of its
     * list and removes them, so each cached entry is inserted only once.
     */
    public UserListResponse cachedResponse;
    public WarningView warningView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public HotUserListAdapter adapter;
    public UserListActions presenter;
    /**
     * area comes from the arguments and is sent with non-filter requests. page is advanced before
     * each load-more request and reset after each refresh result.
     */
    public int area = 0, page = 0;
    /**
     * True from the start of a request until showUserList or showError; it blocks overlapping
     * requests and suspends video and reporting lookups.
     */
    public boolean isLoading = false;
    /**
     * True when the running request was started by onLoadMore, false when started by loadData.
     */
    private boolean isLoadingMore = false;
    /**
     * Two adapter positions forming one row, i and i+1, whose items may be playing; null when
     * nothing is tracked, and stopPlay sets it back to null.
     */
    public int[] playingPositions;
    /**
     * Not the view's visibility: it is true once the list has come to rest or been released while
     * no load runs, and false while settling or after a fast fling; auto-play and
     * getVisiblePositions give up when it is false.
     */
    public boolean isVisible;
    /**
     * Task started in onPause that clears all video players a second later; cancelled on destroy
     * and at each loadData.
     */
    public Disposable delayedTask;
    public Disposable autoPlayTimer;
    public StaggeredGridLayoutManager layoutManager;

    /**
     * The field is nulled after disposing, so later calls do nothing.
     */
    public final void cancelDelayedTask() {
        if (delayedTask != null) {
            if (!delayedTask.isDisposed())
                delayedTask.dispose();
            delayedTask = null;
        }
    }

    public boolean isArMode() {
        return UserManager.getInstance().isFilterHost();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        cancelDelayedTask();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlayTimer();
        stopPlay(true, "onPause");
        // If the fragment is destroyed or loadData runs within that second, cancelDelayedTask
        // disposes this timer and the players are not cleared.
        delayedTask = TimerObservables.timerMillis(1000L).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                CustomManager.clearAllVideo();
                cancelDelayedTask();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_list;
    }

    @Override
    public boolean isLazyLoadEnabled() {
        return false;
    }

    @Override
    public void setupContent() {
        // Without arguments area stays 0.
        if (getArguments() != null) {
            area = getArguments().getInt("area", 0);
        }
        warningView = (WarningView) findView(R.id.user_list_warning);
        warningView.setActionListener(new UserListFragment$3(this));
        refreshLayout = (SwipeRefreshLayout) findView(R.id.user_list_swipe_container);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        recyclerView = (RecyclerView) findView(R.id.user_list_grid_view);
        adapter = new HotUserListAdapter();
        adapter.setOnItemClickListener(new UserListFragment$8(this));
        adapter.setOnItemChildClickListener(new UserListFragment$5(this));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Reaching the end of the list calls onLoadMore; pull-to-refresh on the line above calls
        // onRefresh.
        adapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

        // Two columns. The position lookups treat each row as the pair i and i+1 and read the
        // per-span arrays at indexes 0 and 1.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, play starts at once and visible entries are reported;
                // while dragging, play is scheduled one second later; settling only marks the list
                // as moving.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isVisible = !isLoading;
                        scheduleAutoPlay(0, "SCROLL_STATE_IDLE");
                        reportUserLookHostData();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        isVisible = !isLoading;
                        scheduleAutoPlay(1000, "SCROLL_STATE_DRAGGING");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isVisible = false;
                        Logger.log("state", "SCROLL_STATE_SETTLING");
                        break;
                }
            }
        });
        // Returns false so the touch still reaches the list's own scrolling; lifting the finger
        // schedules play 600 ms later.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        isVisible = !isLoading;
                        scheduleAutoPlay(600, "ACTION_UP");
                        break;
                }
                return false;
            }
        });
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // RecyclerView gives fling velocity in pixels per second. Example: on a
                // 2,000-pixel-high screen a vertical fling above 1,000 stops play at once;
                // returning false lets the fling go ahead.
                if (Math.abs(velocityY) > ScreenUtils.getScreenHeight() / 2) {
                    isVisible = false;
                    stopPlay(true, "setOnFlingListener");
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        // presenter is assigned only in setPresenter, so loadData does nothing until that has been
        // called.
        new UserListPresenter(this);
    }

    @Override
    public void loadData() {
        // Returns early while another request runs, so repeated refresh or retry taps send one
        // request.
        if (isLoading || presenter == null) return;
        isLoading = true;
        isLoadingMore = false;
        if (isArMode()) {
            // The last argument is 0 for female users and 1 otherwise, the same value showUserList
            // stores in page after a refresh result, so the next load-more asks for 1 or 2.
            presenter.loadUserListPage(true,
                    UserManager.getInstance().isFemale() ? 0 : 1);
        } else {
            presenter.loadUserList(true,
                    area,
                    UserManager.getInstance().isFemale() ? 0 : 1);
        }
        // Stops a pending clear from onPause so it cannot clear the video players after this
        // reload has started.
        cancelDelayedTask();
        EventBus.getDefault().post(new NoopEvent());
    }

    public void onRefresh() {  //下拉刷新
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        warningView.hide();
        loadData();
    }

    /**
     * page is advanced before the request, and showError steps it back if this load fails.
     * Example: page 1, load-more asks for 2; on failure page returns to 1, and the next load-more
     * asks for 2 again.
     */
    public void onLoadMore() {   //底部加载更多
        if (isLoading) return;
        isLoading = true;
        isLoadingMore = true;
        page++;
        if (isArMode()) {
            presenter.loadUserListPage(false, page);
        } else {
            presenter.loadUserList(false, area, page);
        }
    }

    public final void cancelAutoPlayTimer() {
        if (autoPlayTimer != null) {
            if (!autoPlayTimer.isDisposed())
                autoPlayTimer.dispose();
            autoPlayTimer = null;
        }
    }

    public static boolean singlePlayMode = false;
    /**
     * Nothing plays unless the is_show_video preference is non-zero. A delay of 0 plays at once. A
     * positive delay starts one timer, and further calls are ignored while that timer is pending
     * or while isVisible is false. The timer checks isVisible again when it fires, so a fling in
     * between cancels the play.
     */
    public final void scheduleAutoPlay(int delayMillis, final String reason) {
        if (PreferenceUtils.getInt("is_show_video", 0) == 0) {
            return;
        }
        if (delayMillis > 0) {
            if (autoPlayTimer != null) return;
            if (!isVisible) return;
            autoPlayTimer = TimerObservables.timerMillis(delayMillis)
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            if (isVisible) {
                                updatePlayingVideo(reason);
                            }
                            cancelAutoPlayTimer();
                        }
                    });
        } else {
            updatePlayingVideo(reason);
        }
    }

    /**
     * Keeps current playback when the row found is the row already tracked and one of its playable
     * items is marked playing; otherwise it stops the old pair and starts the new one. Example:
     * tracked 4,5 and the lookup returns 4,5 with item 4 playable and playing, so nothing changes;
     * if it returns 6,7, items 4 and 5 are reset and 6 or 7 starts.
     */
    public final void updatePlayingVideo(String reason) {
        int[] pos = getVisiblePositions();
        if (playingPositions != null && pos != null && playingPositions[0] == pos[0]) {
            boolean canFinish;
            UserListResponse.SingleChatBean singleChatBean = adapter.getItem(playingPositions[0]);
            UserListResponse.SingleChatBean singleChatBean2 = adapter.getItem(playingPositions[1]);
            if (isPlayable(singleChatBean)) {
                if (!isPlayable(singleChatBean2)) {
                    canFinish = singleChatBean.isPlayVideo;
                } else if (singleChatBean.isPlayVideo || singleChatBean2.isPlayVideo) {
                    canFinish = true;
                } else {
                    canFinish = false;
                }
            } else if (isPlayable(singleChatBean2)) {
                canFinish = singleChatBean2.isPlayVideo;
            } else {
                canFinish = false;
            }
            if (canFinish) return;
        }
        if (playingPositions != null) {
            stopPlay(true, "stopLast");
        }
        // A null lookup, while loading or moving or with no playable row in view, leaves nothing
        // tracked, because the old pair was already stopped above.
        if (pos == null) {
            return;
        }
        playingPositions = pos;
        try {
            UserListResponse.SingleChatBean singleChatBean = adapter.getItem(playingPositions[0]);
            UserListResponse.SingleChatBean singleChatBean2 = adapter.getItem(playingPositions[1]);
            Logger.log("autoPlay", "pos reason----------------");
            Logger.log("autoPlay", "pos reason--:" + reason + ",name=" + singleChatBean.name + ",url=" + singleChatBean.video_url + ",pos=" + playingPositions[0]);
            if (singleChatBean2 != null) {
                Logger.log("autoPlay", "pos reason--:" + reason + ",name=" + singleChatBean2.name + ",url=" + singleChatBean2.video_url + ",pos=" + playingPositions[1]);
            }
            // By default each playable item in the row plays. In singlePlayMode a row plays only
            // when exactly one of its two items is playable; with both playable, neither starts.
            if (!singlePlayMode) {
                if (isPlayable(singleChatBean)) {
                    singleChatBean.isPlayVideo = true;
                    adapter.playItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[0]), singleChatBean);
                }
                if (isPlayable(singleChatBean2)) {
                    singleChatBean2.isPlayVideo = true;
                    adapter.playItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[1]), singleChatBean2);
                }
            } else if (isPlayable(singleChatBean)) {
                if (!isPlayable(singleChatBean2)) {
                    singleChatBean.isPlayVideo = true;
                    adapter.playItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[0]), singleChatBean);
                }
            } else if (isPlayable(singleChatBean2)) {
                singleChatBean2.isPlayVideo = true;
                adapter.playItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[1]), singleChatBean2);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Clears isPlayVideo on each tracked item that lies inside the adapter's range, and with reset
     * also resets that item's view holder. Errors are swallowed, so playingPositions is set to
     * null whenever it was set.
     */
    public final void stopPlay(boolean reset, String reason) {
        Logger.log("stopPlay", "reason=" + reason);
        if (playingPositions != null) {
            try {
                UserListResponse.SingleChatBean data;
                if (playingPositions[0] >= 0 && playingPositions[0] < adapter.getItemCount()) {
                    data = adapter.getItem(playingPositions[0]);
                    if (data != null && data.isPlayVideo) {
                        data.isPlayVideo = false;
                        Logger.log("autoPlay", "pos=" + playingPositions[0] + ",name=" + data.name + ",url=" + data.video_url);
                        if (reset) {
                            adapter.resetItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[0]), data);
                        }
                    }
                }
                if (playingPositions[1] >= 0 && playingPositions[1] < adapter.getItemCount()) {
                    data = adapter.getItem(playingPositions[1]);
                    if (data != null && data.isPlayVideo) {
                        Logger.log("autoPlay", "pos=" + playingPositions[1] + ",name=" + data.name + ",url=" + data.video_url);
                        data.isPlayVideo = false;
                        if (reset) {
                            adapter.resetItemVideo((BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(playingPositions[1]), data);
                        }
                    }
                }
            } catch (Throwable ignored) {
            }
            playingPositions = null;
        }
    }

    /**
     * Returns the first fully visible position of one column and the last fully visible position
     * of the other, the range reportVisibleHosts walks. Example: firsts {4,5} and lasts {8,9} give
     * {4,9}, or {5,8} with is_ar set. Returns null while loading, with no items, or if the lookup
     * throws.
     */
    public final int[] getCompletelyVisiblePositions() {
        if (isLoading) return null;
        if (recyclerView == null) return null;
        if (adapter == null) return null;
        if (adapter.getItemCount() == 0) return null;
        int[] pos = null;
        try {
            int[] firsts = layoutManager.findFirstCompletelyVisibleItemPositions(null);
            int[] last = layoutManager.findLastCompletelyVisibleItemPositions(null);
            boolean isAr = PreferenceUtils.getBoolean("is_ar", false);
            if (isAr) {
                pos = new int[]{firsts[1], last[0]};
            } else {
                pos = new int[]{firsts[0], last[1]};
            }
        } catch (Throwable ignored) {

        }
        return pos;
    }

    /**
     * Walks positions in steps of two, from the first to the last fully visible position of one
     * column (the second column when is_ar is set). It returns the first pair {i, i+1} whose item
     * view is not cut off at the top and that holds a playable item. Example: firsts {2,3}, lasts
     * {8,9}, is_ar off: it checks 2, 4, 6 and 8. Returns null on a missing view holder, when
     * isVisible turns false, or when no row qualifies.
     */
    public final int[] getVisiblePositions() {
        if (isLoading) return null;
        if (recyclerView == null) return null;
        if (adapter == null) return null;
        if (adapter.getItemCount() == 0) return null;
        try {
            int[] firsts = layoutManager.findFirstCompletelyVisibleItemPositions(null);
            int[] last = layoutManager.findLastCompletelyVisibleItemPositions(null);
            boolean isAr = PreferenceUtils.getBoolean("is_ar", false);
            int start = firsts[isAr ? 1 : 0];
            for (int i = start; i <= last[isAr ? 1 : 0]; i += 2) {
                if (!isVisible) return null;
                View view = null;
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder == null) return null;
                if (!isVisible) return null;
                view = holder.itemView;
                Rect rect = new Rect();
                // getLocalVisibleRect gives the on-screen part of the view, and top 0 means its
                // top edge is not clipped.
                if (view.getLocalVisibleRect(rect) && rect.top == 0) {
                    int[] tmp = new int[]{i, i + 1};
                    try {
                        if (isAnyPlayable(tmp)) return tmp;
                    } catch (Throwable ignored) {
                        // If the playable check throws, the pair is still returned as the row to
                        // play.
                        return tmp;
                    }
                }
            }
        } catch (Throwable ignored) {

        }
        return null;
    }

    /**
     * Out-of-range positions count as not playable, so a last row holding one item still works;
     * returns false while isVisible is off.
     */
    public final boolean isAnyPlayable(int[] positions) {
        if (!isVisible) return false;
        boolean canFinish = false;
        if (positions[0] >= 0 && positions[0] < adapter.getItemCount()) {
            UserListResponse.SingleChatBean singleChatBean = adapter.getItem(positions[0]);
            if (isPlayable(singleChatBean)) {
                canFinish = true;
            }
        }
        if (positions[1] >= 0 && positions[1] < adapter.getItemCount()) {
            UserListResponse.SingleChatBean singleChatBean = adapter.getItem(positions[1]);
            if (isPlayable(singleChatBean)) {
                canFinish = true;
            }
        }
        return canFinish;
    }

    /**
     * Requires a non-empty video_url plus either a non-zero status or virtual_online equal to 1;
     * null is not playable.
     */
    public static boolean isPlayable(UserListResponse.SingleChatBean data) {
        return data != null && !TextUtils.isEmpty(data.video_url) && (data.status != 0 || data.virtual_online == 1);
    }

    /**
     * Moves cached entries into the server list until the cache runs out or the index passes the
     * end. Example: with 10 server items, inserts land at 3, 7 and 11, and the next index, 15,
     * passes the size of 13. status 1 lets them pass isPlayable when they have a video URL, and
     * isManToChaCha makes a tap open an image preview.
     */
    public final void mixInCachedItems(UserListResponse serverResponse) {
        if (cachedResponse == null) return;
        for (int i = 0; i < serverResponse.list.size(); i++) {
            // together with the loop step, every fourth slot gets a cached item
            i += 3;
            if (cachedResponse.list.isEmpty()) break;
            if (i >= serverResponse.list.size()) {
                break;
            }
            final UserListResponse.SingleChatBean data = cachedResponse.list.get(0);
            data.status = 1;
            data.isManToChaCha = true;
            serverResponse.list.add(i, data);
            cachedResponse.list.remove(0);
        }
    }

    @Override
    public void updateListSummary(UserListResponse serverResponse) {
        // Replaces the cache wholesale, dropping any entries of the previous one not yet mixed in.
        cachedResponse = serverResponse;
    }

    @Override
    public void showUserList(final boolean isRefresh, UserListResponse serverResponse) {
        AnalyticsManager.getInstance().onEvent("user_list_succeed");
        // isLoading is cleared before the null check, so even a null response allows new requests.
        isLoading = false;
        if (serverResponse == null) return;
        // A refresh clears all video players, resets page to match what loadData sent, and
        // replaces the data; visible entries are reported one second later.
        if (isRefresh) {  //下拉刷新
            CustomManager.clearAllVideo();
            page = UserManager.getInstance().isFemale() ? 0 : 1;
            mixInCachedItems(serverResponse);
            adapter.setNewData(serverResponse.list); //刷新数据
            TimerObservables.timerMillis(1000L).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) {
                    reportUserLookHostData();
                }
            });
        } else {
            // Load-more drops entries whose aid is the signed-in user's uid or already shown;
            // removal goes through the iterator so the list can shrink while it is walked.
            for (Iterator<UserListResponse.SingleChatBean> iterator = serverResponse.list.iterator(); iterator.hasNext(); ) {
                final UserListResponse.SingleChatBean bean = iterator.next();
                if (TextUtils.equals(bean.aid, UserManager.getInstance().getUid())) {
                    iterator.remove();
                    continue;
                }
                for (UserListResponse.SingleChatBean bean2 : adapter.getData()) {
                    if (TextUtils.equals(bean.aid, bean2.aid)) {
                        iterator.remove();
                        break;
                    }
                }
            }
            mixInCachedItems(serverResponse);
            adapter.addData(serverResponse.list);
        }
        if (!serverResponse.nextPage) {   //没有更多数据了
            adapter.loadMoreEnd();
            adapter.setEnableLoadMore(false);
        } else {
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(true);
            // An empty page that still has more after it starts another load-more at once when
            // page is 0; isLoading is already false, so onLoadMore goes ahead.
            if (serverResponse.list.size() == 0 && page == 0) onLoadMore();
        }
    }

    @Override
    public void showError(int lastRequestFlag, String error) {
        // With an empty list the full error view appears, and its retry reloads. Otherwise the
        // footer shows the failure and, after a failed load-more, page steps back, so load-more asks
        // for the same page again.
        isLoading = false;
        hideLoading();
        if (adapter.getData().isEmpty()) {
            warningView.showError();
        } else {
            adapter.loadMoreFail();
            if (isLoadingMore) page--;
        }
        AnalyticsManager.getInstance().onEvent("user_list_failed");
    }

    /**
     * Flag 1 shows the pull-to-refresh spinner and flag 2 a loading dialog that hideLoading later
     * dismisses; any other value shows nothing.
     */
    @Override
    public void showLoading(int lastRequestFlag) {
        switch (lastRequestFlag) {
            case 1:
                refreshLayout.setRefreshing(true);
                break;
            case 2:
                loadingDialog = DialogFactory.showLoading(getActivity());
                break;
        }
    }

    @Override
    public void hideLoading() {
        warningView.hide();
        refreshLayout.setRefreshing(false);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        warningView.hide();
        refreshLayout.setRefreshing(true);
    }

    /**
     * Ignores positions outside the data and null items. Mixed-in cached entries open an image
     * preview of their head picture, and items marked isSantaItem open the santa homepage. Every
     * other item opens the home page for its aid. Both page openings log an analytics event; the
     * preview does not.
     */
    public void onItemClicked(View view, final int position) {
        if (position < 0 || adapter == null || position >= adapter.getData().size()) {
            return;
        }
        final UserListResponse.SingleChatBean data = adapter.getData().get(position);
        if (data == null) {
            return;
        }
        if (data.isManToChaCha) {
            DialogFactory.showImagePreview(getActivity(), data.head);
            return;
        } else if (data.isSantaItem) {
            LoginManager.getInstance().toSantaHomepage(getContext(), data.aid);
            AnalyticsManager.getInstance().onEvent("click_goto_santa_homepage");
            return;
        }
        String aid = data.aid;
        LoginManager.getInstance().toHomePageWithAid(getContext(), aid);
        AnalyticsManager.getInstance().onEvent("user_list_item_click");
    }

    @Override
    public void setPresenter(UserListActions presenter) {
        this.presenter = presenter;
    }

    /**
     * Describes reportUserLookHostData and is set by the static block below before any report
     * runs.
     */
    public static JoinPoint.StaticPart reportJoinPoint;
    static {
        initJoinPoint();
    }

    /**
     * Every call goes through aspectReportUserLook, which decides whether the report is sent.
     */
    @MethodTag
    private void reportUserLookHostData() {
        JoinPoint joinPoint = Factory.makeJP(reportJoinPoint, this, this);
        aspectReportUserLook(this, joinPoint, LoginCheckAspect.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Reads MethodTag from the join point's method, and nothing happens without the tag. With it,
     * a logged-in user gets reportVisibleHosts, and otherwise the tag's userDefine value goes to
     * handleUserDefine. If the signature or its Method is null, the report runs without the login
     * check.
     */
    public static final void aspectReportUserLook(UserListFragment fragment, JoinPoint joinPoint, LoginCheckAspect loginCheckAspect, ProceedingJoinPoint point) {
        MethodSignature methodSignature = (MethodSignature) point.getSignature();
        if (methodSignature != null && methodSignature.getMethod() != null) {
            // 获取修饰的方法上是否讲过注解
            MethodTag tag = methodSignature.getMethod().getAnnotation(MethodTag.class);
            if (tag == null) {
                return;
            }
            // 已经登录了就直接执行
            if (LoginManager.getInstance().isLoggedIn()) {
                reportVisibleHosts(fragment, point);
            } else {
                // 这里是当前没登录
                LoginManager.getInstance().handleUserDefine(tag.userDefine());
            }
        } else {
            reportVisibleHosts(fragment, point);
        }
    }

    public static void initJoinPoint() {
        Factory factory = new Factory("UserListFragment.java", UserListFragment.class);
        reportJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "reportUserLookHostData", "com.velsavan.yalo.ui.act.main.home.userlist.UserListFragment", "", "", "", "void"), 191);
    }

    /**
     * Skips when the activity is gone or destroyed, for female users, and while
     * getCompletelyVisiblePositions returns null. Otherwise it sends command 10074 with each
     * item's aid over the chat connection. Example: pos {4,9} sends six commands, one for each of
     * items 4 through 9.
     */
    public static final void reportVisibleHosts(UserListFragment fragment, JoinPoint joinPoint) {
        if (fragment.getActivity()==null||fragment.getActivity().isDestroyed()){
            return;
        }
        // 如果是女人就不处理
        if (UserManager.getInstance().isFemale()){
            return;
        }
        int[] pos = fragment.getCompletelyVisiblePositions();
        if (pos == null) {
            return;
        }
        // If either end lies outside the data, nothing is sent, not even for the part that is in
        // range.
        if (pos[0] >= 0 && pos[1] < fragment.adapter.getData().size()) {
            Logger.log(
                    "position=" + pos[0] + "->" + pos[1]
            );
            for (int i = pos[0]; i <= pos[1]; i++) {
                UserListResponse.SingleChatBean data = null;
                try {
                    data = fragment.adapter.getData().get(i);
                } catch (Throwable ignored) {

                }
                if (data != null) {
                    HostShowToUser hostShowToUser = new HostShowToUser();
                    hostShowToUser.aid = data.aid;
                    Logger.log(
                            "position=" + pos[0] + "->" + pos[1] + ",data=" + data.name
                    );
                    ChatConnection.getInstance().sendCommand(
                            10074,
                            hostShowToUser.toString()
                    );
                }
            }
        }
    }

    /**
     * Stores area in the arguments, where setupContent reads it back under the key "area" with 0
     * as the default.
     */
    public static UserListFragment newInstance(int area) {
        Bundle args = new Bundle();
        args.putInt("area", area);

        UserListFragment fragment = new UserListFragment();
        fragment.setArguments(args);

        return fragment;
    }

}
