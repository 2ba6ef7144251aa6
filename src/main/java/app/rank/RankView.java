package app.rank;

import com.velsavan.yalo.model.RankResponse;

import com.livestream.app.common.base.BaseView;

public interface RankView extends BaseView<RankPresenter> {
    /**
     * RankPresenterImpl passes true for first on every successful load.
     */
    void showRank(boolean first, RankResponse rank);

    void onError(String message);
}
