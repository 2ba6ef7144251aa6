/*
 * Operations a match screen calls on its presenter.
 */
package app.match.mvp;

public interface MatchActions {
    void fetchMyInfo();

    void startMatch();

    void resetMatch();

    void cancelMatch();

    void onDestroy();
}
