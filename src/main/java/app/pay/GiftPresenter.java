/*
 * Presenter for the gift and payment screen: it loads the user's own info and the gift system
 * through a UserApi, and turns a payment-result Intent into analytics events and view callbacks.
 * Each network call's subscription is handed to addSubscription. Success and failure are forwarded
 * to the GiftView passed to the constructor.
 */
package app.pay;

import android.content.Intent;
import android.text.TextUtils;

import com.velsavan.yalo.model.beana.GiftSystemResponse;

import app.analytics.AnalyticsManager;
import app.net.callback.ErrorConsumer;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;
import io.reactivex.functions.Consumer;

public class GiftPresenter extends BasePresenter<GiftView> implements PayPresenter {

    public UserApi model = new UserRepositoryImpl();

    public GiftPresenter(GiftView view) {
        super(view);
        // Registers itself with the view straight after the base constructor, so the view holds
        // this presenter from creation onward.
        getView().setPresenter(this);
    }

    @Override
    public void getMyInfo() {
        // On failure the loading indicator is hidden before the error message is shown, while
        // success only passes the response on.
        addSubscription(model.fetchMyInfo()
                .subscribe(personalInfo -> {
                    getView().showPersonalInfo(personalInfo);
                }, new ErrorConsumer() {

                    @Override
                    public void onError2(int code, String error) {
                        getView().hideLoading();
                        getView().onError(error);
                    }
                }));
    }

    @Override
    public void handlePaymentResult(Intent intent) {
        // The payment result comes back as a URI carrying result, msg, type and gold query parameters
        if (intent == null || intent.getData() == null || intent.getData().getPathSegments() == null ||
                intent.getData().getPathSegments().isEmpty()) {
            // A missing intent, a missing URI or an empty list of path segments all count as
            // failure, and each is reported with an empty message.
            getView().onError("");
        } else {
            String result = intent.getData().getQueryParameter("result");
            String msg = intent.getData().getQueryParameter("msg");
            String payType = intent.getData().getQueryParameter("type");
            String gold = intent.getData().getQueryParameter("gold");
            // TextUtils.equals accepts a null result, so a URI without a result parameter takes
            // the error branch.
            if (TextUtils.equals(result, "success")) {
                // The event name embeds the type parameter: type=abc logs pay_success_abc, and a
                // missing type formats as pay_success_null.
                AnalyticsManager.getInstance().onEvent(String.format("pay_success_%s", payType));
                getView().onPaySuccess(Integer.parseInt(gold));

            } else {
                AnalyticsManager.getInstance().onEvent(String.format("pay_error_%s", payType));
                getView().onError(msg);
            }
        }
    }

    @Override
    public void loadGiftSystem() {
        addSubscription(model.getGiftSystem()
                .subscribe(new Consumer<GiftSystemResponse>() {
                    @Override
                    public void accept(GiftSystemResponse response) {
                        getView().showGiftSystem(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String error) {
                        getView().onError(error);
                    }
                }));
    }
}
