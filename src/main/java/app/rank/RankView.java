/*
 * View callbacks for ranking results, with a flag marking the first display, and for errors.
 */
package app.rank;

import com.velsavan.yalo.model.RankResponse;

import app.ui.base.PresenterView;

public interface RankView extends PresenterView<RankPresenter> {
    void showRank(boolean first, RankResponse rank);

    void onError(String message);
}
