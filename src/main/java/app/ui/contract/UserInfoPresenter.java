/*
 * Presenter contract that requests one user's profile by id.
 */
package app.ui.contract;

public interface UserInfoPresenter {

    void requestUserInfo(String str);

    void onDestroy();
}
