/*
 * Presenter contract for loading a ranking by type and period, with teardown.
 */
package app.rank;

public interface RankPresenter {
    void loadRank(int type, String period);

    void onDestroy();
}
