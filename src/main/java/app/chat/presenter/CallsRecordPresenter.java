/*
 * Operations a calls record view asks of its presenter: paged loading and teardown.
 */
package app.chat.presenter;

public interface CallsRecordPresenter {
    void loadCallsRecordPage(int page);

    void loadFirstCallsRecordPage();

    void onDestroy();
}
