/*
 * Loads explore data for ExploreView and reports the results back to it. The constructor registers
 * itself with the view and creates two data sources: a paged user list for the grid and
 * recommended users for the banner avatars. Each request's subscription is passed to
 * onCommentPosted.
 */
package app.explore;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.UserListResponse;

import io.reactivex.functions.Consumer;
import app.network.api.RecommendApi;
import app.network.api.UserListApi;
import app.network.api.impl.FriendApiImpl;
import app.network.api.impl.UserListRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;

public class ExplorePresenter extends BasePresenter<ExploreView> implements ChatTabView {

    public UserListApi userService;

    public RecommendApi listRepository;

    public ExplorePresenter(@NonNull ExploreView view) {
        super(view);
        getView().setPresenter(this);
        userService = new UserListRepositoryImpl();
        listRepository = new FriendApiImpl();
    }

    public static void deliverUsers(ExplorePresenter presenter, boolean isRefresh, UserListResponse response) {
        presenter.renderUsers(isRefresh, response);
    }

    /**
     * Errors only show a toast; the grid and its loading state are untouched.
     */
    @Override
    public void onRefresh() {
        onCommentPosted(listRepository.getRecommendedUsers().subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse userListResponse) {
                getView().showAvatars(userListResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errorCode, String errorMsg) {
                getView().showToast(errorMsg);
            }
        }));
    }

    /**
     * Turns on the pull indicator, then requests the given page. On success, renderUsers ends
     * loading before showUsers; on failure, loading ends and showError is called. isRefresh is
     * carried unchanged into showUsers to choose between replace and append.
     */
    @Override
    public void onTabChanged(boolean isRefresh, int page) {
        getView().showLoadingState(1);
        onCommentPosted(userService.getUserList(page).subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse userListResponse) {
                deliverUsers(ExplorePresenter.this, isRefresh, userListResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errorCode, String errorMsg) {
                getView().showLoading();
                getView().showError(errorCode, errorMsg);
            }
        }));
    }

    public final void renderUsers(boolean isRefresh, UserListResponse response) {
        getView().showLoading();
        getView().showUsers(isRefresh, response);
    }
}
