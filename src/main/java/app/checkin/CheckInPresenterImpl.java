/*
 * Drives the check-in screen by running three independent API requests, each passed through the
 * result-handling and scheduler transformers and then routed to the view. All three report failure
 * through one showError method, tagged with a type: 0 for tasks, 1 for the check-in config and 2
 * for the prize wheel. Only the config request is guarded against overlapping calls, through the
 * loading flag.
 */
package app.checkin;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.CheckInConfigResponse;
import com.velsavan.yalo.model.beane.PrizeWheelResponse;

import app.ui.base.BasePresenter;
import app.net.callback.ApiClientProvider;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import io.reactivex.functions.Consumer;

public class CheckInPresenterImpl extends BasePresenter<CheckInView> implements CheckInPresenter {
    /**
     * True while a config request is in flight; it is set before subscribing and cleared in both
     * callbacks, so a failed request does not block later loads.
     */
    public boolean loading;

    public CheckInPresenterImpl(@NonNull CheckInView view) {
        super(view);
        getView().setPresenter(this);
    }

    @Override
    public void loadTasks() {
        // The task data comes from the startSignIn call, and its EmptyResponse body is passed
        // straight to showTasks.
        addSubscription(ApiClientProvider.getApiService().startSignIn()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().showTasks(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        getView().showError(0, code, message);
                    }
                }));
    }

    @Override
    public void loadPrizeWheel() {
        addSubscription(ApiClientProvider.getApiService().startPrizeWheel()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<PrizeWheelResponse>() {
                    @Override
                    public void accept(PrizeWheelResponse prizeWheel) {
                        getView().showPrizeWheel(prizeWheel);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        getView().showError(2, code, message);
                    }
                }));
    }

    @Override
    public void loadCheckInConfig() {
        // Drops repeat calls while a config load is pending; for example, two quick calls issue
        // only one request.
        if (loading) return;
        loading = true;

        addSubscription(ApiClientProvider.getApiService().getSignInConfig()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CheckInConfigResponse>() {
                    @Override
                    public void accept(CheckInConfigResponse response) {
                        loading = false;
                        getView().showCheckInConfig(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        // Cleared on error too; otherwise every later loadCheckInConfig call would
                        // return early.
                        loading = false;
                        getView().showError(1, code, message);
                    }
                }));
    }
}
