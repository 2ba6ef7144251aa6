/*
 * Callbacks that let a profile presenter show a user's info, counts, videos and gifts, and switch
 * a loading indicator. They also report errors, empty results and follow state, show toasts, and
 * signal when loading completes, on top of BaseView.
 */
package app.userprofile.mvp;

import com.velsavan.yalo.model.HomePageGiftResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserVideoListResponse;

import app.ui.base.BaseView;

public interface UserProfileView extends BaseView<UserProfileActions> {

    void showCounts(int followCount, long followingCount, long likeCount);

    void showUserInfo(UserInfoResponse response);

    void showVideoList(boolean showHint, UserVideoListResponse response);

    void showLoading3();

    void hideLoading3();

    void showError2(int errorCode, String errorMsg);

    void showEmpty();

    void showFollowState(int operate);

    void showToast(String toast);

    void showVideoCount(int videoCount);

    void showGiftCount(int giftCount);

    void showLikeCount(int likeCount);

    void showGiftInfo(HomePageGiftResponse response);

    void onLoadComplete();
}
