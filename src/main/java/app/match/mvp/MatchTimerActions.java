/*
 * Operations a match waiting screen calls on its presenter.
 */
package app.match.mvp;

public interface MatchTimerActions {
    void onDestroy();

    void loadMatchUsers();

    void startCountdown();

    void cancelMatch();
}
