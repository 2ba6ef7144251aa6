/*
 * Operations a check-in screen presenter performs: three loads and teardown.
 */
package app.checkin;

public interface CheckInPresenter {
    void loadTasks();

    void loadPrizeWheel();

    void loadCheckInConfig();

    void onDestroy();
}
