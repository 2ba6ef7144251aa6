/*
 * Operations for loading official messages by page, plus teardown.
 */
package app.chat.presenter;

public interface OfficialPresenter {
    void loadOfficialMessages(boolean isRefresh, int page);

    void onDestroy();
}
