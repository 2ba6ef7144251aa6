/*
 * Loads pages of user lists into the view from one of several endpoints. For a user action when
 * isFemale() is false, loadUserList first refreshes a list summary. Then chooseUserListSource
 * picks a source by the logged-in user's gray switch: either a signed range request whose sign is
 * kept in preferences between pages, or a nearby-users request. loadUserListPage loads online
 * users by page. Every success path ends in showUserList, and every error path hides loading and
 * shows the error code and message.
 */
package app.userlist.mvp;

import com.velsavan.yalo.model.UserListResponse;

import app.login.UserManager;
import app.net.callback.ErrorConsumer;
import app.network.api.UserListApi;
import app.network.api.impl.UserListRepositoryImpl;
import app.ui.base.BasePresenter;
import app.util.common.PreferenceUtils;

import io.reactivex.functions.Consumer;

public class UserListPresenter extends BasePresenter<UserListView> implements UserListActions {

    public UserListApi model = new UserListRepositoryImpl();

    public UserListPresenter(UserListView view) {
        super(view);
        getView().setPresenter(this);
    }

    @Override
    public void loadUserList(boolean userAction, int area, int page) {
        if (userAction) {
            getView().showLoading(1);
        }
        if (UserManager.getInstance().isFemale()) {
            chooseUserListSource(userAction, area, page);
        } else {
            // Only user-initiated loads fetch the summary first, so the list request waits for the
            // getUserListByPage response and runs after either outcome.
            if (userAction) {
                onCommentPosted(model.getUserListByPage(area, page).subscribe(response -> {
                    getView().updateListSummary(response);
                    chooseUserListSource(true, area, page);
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        // The list is still loaded when the summary request fails
                        chooseUserListSource(true, area, page);
                    }
                }));
            } else {
                chooseUserListSource(false, area, page);
            }
        }
    }

    public final void chooseUserListSource(boolean userAction, int area, int page) {
        // Without a session the switch is treated as 0, so only a logged-in user with switch 1
        // gets the signed request; any other value uses getNearbyUsers.
        int graySwitch = UserManager.getInstance().hasSession() ? UserManager.getInstance().getGraySwitch() : 0;
        if (graySwitch == 1) {
            fetchUserListWithSign(userAction, area, page);
        } else {
            onCommentPosted(model.getNearbyUsers(area, page).subscribe(response -> {
                showUserList(userAction, response);
            }, new ErrorConsumer() {
                @Override
                public void onError2(int code, String message) {
                    getView().hideLoading();
                    getView().showError(code, message);
                }
            }));
        }
    }

    public final void fetchUserListWithSign(boolean userAction, int area, int page) {
        int listSign = 0;
        // A page of 1 always sends sign 0 instead of the stored value.
        if (page != 1) {
            listSign = PreferenceUtils.getInt("main_list_sign", 0);
        }
        onCommentPosted(model.getUserListByRange(area, page, listSign).subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse response) {
                // Storing the returned sign chains pages: if page 1, sent with sign 0, returns
                // listSign 7, the request for page 2 reads 7 from main_list_sign.
                PreferenceUtils.putInt2("main_list_sign", response.listSign);
                showUserList(userAction, response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().hideLoading();
                getView().showError(code, message);
            }
        }));
    }

    public final void showUserList(boolean userAction, UserListResponse response) {
        // hideLoading() runs on every outcome, including loads that never called
        // showLoading(1).
        getView().hideLoading();
        getView().showUserList(userAction, response);
    }

    @Override
    public void loadUserListPage(boolean userAction, int page) {
        if (userAction) {
            getView().showLoading(1);
        }
        // The area is not used here; only page selects the online-users result.
        onCommentPosted(model.getOnlineUsers(page).subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse response) {
                showUserList(userAction, response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().hideLoading();
                getView().showError(code, message);
            }
        }));
    }
}
