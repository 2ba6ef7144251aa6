/*
 * Callbacks a match waiting presenter uses to register itself and show users or errors.
 */
package app.match.mvp;

import com.velsavan.yalo.model.UserListResponse;

public interface MatchTimerView {
    void setPresenter(MatchTimerActions presenter);

    void showUserList(UserListResponse response);

    void showError(String errorMsg);
}
