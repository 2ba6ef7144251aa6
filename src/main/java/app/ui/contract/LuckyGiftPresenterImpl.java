/*
 * Loads the lucky gift data from the user repository and forwards the response to a LuckyGiftView.
 * On error it passes the error code and message to the view's showError instead. Like the other
 * presenters here, it attaches itself to the view in its constructor.
 */
package app.ui.contract;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.beanc.LuckyGiftResponse;

import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;

import io.reactivex.functions.Consumer;

public class LuckyGiftPresenterImpl extends BasePresenter<LuckyGiftView> implements LuckyGiftPresenter {
    public UserRepositoryImpl model = new UserRepositoryImpl();

    public LuckyGiftPresenterImpl(@NonNull LuckyGiftView loginView) {
        super(loginView);
        getView().setPresenter(this);
    }

    @Override
    public void fetchLuckyGift() {
        // The inherited onCommentPosted receives this request's Disposable, even though the
        // request is not a comment.
        onCommentPosted(model.fetchLuckyGift()
                .subscribe(new Consumer<LuckyGiftResponse>() {
                    @Override
                    public void accept(LuckyGiftResponse response) {
                        getView().showLuckyGift(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        getView().showError(code, msg);
                    }
                }));
    }

}
