/*
 * Loads a ranking from the rank API and hands it to the view, passing only the error message on
 * failure.
 */
package app.rank;

import com.velsavan.yalo.model.RankResponse;

import app.ui.base.BasePresenter;
import app.net.callback.ErrorConsumer;
import app.network.api.RankApi;
import com.livestream.app.data.net.api.impl.RankApiImpl;

import io.reactivex.functions.Consumer;

public class RankPresenterImpl extends BasePresenter<RankView> implements RankPresenter {
    public RankApi repository;

    public RankPresenterImpl(RankView view) {
        super(view);
        getView().setPresenter(this);
        repository = new RankApiImpl();
    }

    @Override
    public void loadRank(int rankType, String timeType) {
        addSubscription(repository.getRank(rankType, timeType)
                .subscribe(new Consumer<RankResponse>() {
                    @Override
                    public void accept(RankResponse response) {
                        // A null response is ignored, so the view gets no callback at all in that
                        // case; showRank is always called with first set to true.
                        if (response != null) {
                            getView().showRank(true, response);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        // The error code is dropped, and only the message reaches the view.
                        getView().onError(message);
                    }
                }));
    }
}
