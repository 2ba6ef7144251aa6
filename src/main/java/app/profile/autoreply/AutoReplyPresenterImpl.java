/*
 * Loads and saves the auto-reply setting through a user repository and drives the view's loading,
 * result and error display. Both calls show loading first and hide it in every callback, whether
 * the call succeeds or fails. A save whose reply type is 2 is handled as a switch toggle. On
 * success it leaves the switch checked without the saved notice, and on failure it turns the
 * switch back off before reporting the error.
 */
package app.profile.autoreply;

import com.velsavan.yalo.model.bean.AutoReplyBean;

import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;
import io.reactivex.functions.Consumer;

public final class AutoReplyPresenterImpl extends BasePresenter<AutoReplyView> implements AutoReplyPresenter {

    public final UserRepositoryImpl repository = new UserRepositoryImpl();

    public AutoReplyPresenterImpl(AutoReplyView view) {
        super(view);
        // Hands itself to the view so the view's actions can reach this presenter.
        getView().setPresenter(this);
    }

    @Override
    public void saveAutoReply(AutoReplyBean autoReplyBean) {
        getView().showLoading();
        addSubscription(repository.saveAutoReply(autoReplyBean)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public final void accept(EmptyResponse emptyResponse) {
                        getView().hideLoading();
                        final Integer replyType = autoReplyBean.getReplyType();
                        // Reply type 2 confirms the switch instead of showing the saved notice; a
                        // null type falls through to showSaved.
                        if (replyType != null && replyType == 2) {
                            getView().setSwitchChecked(true);
                            return;
                        }
                        getView().showSaved();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        getView().hideLoading();
                        Integer replyType = autoReplyBean.getReplyType();
                        // Only reply type 2 reverts the switch, but every failure still reports
                        // the error code and message.
                        if (replyType != null && replyType.intValue() == 2) {
                            getView().setSwitchChecked(false);
                        }
                        getView().showError(errorCode, errorMessage);
                    }
                }));
    }

    @Override
    public void loadAutoReply() {
        getView().showLoading();
        addSubscription(repository.fetchAutoReply()
                .subscribe(new Consumer<AutoReplyBean>() {
                    @Override
                    public final void accept(AutoReplyBean autoReplyBean) {
                        getView().hideLoading();
                        // A null result is ignored, so the screen only loses its loading
                        // indicator.
                        if (autoReplyBean != null) {
                            getView().showAutoReply(autoReplyBean);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        getView().hideLoading();
                        getView().showError(errorCode, errorMessage);
                    }
                }));
    }
}
