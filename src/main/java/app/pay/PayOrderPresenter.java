/*
 * Presenter that sends a payment order number and type to the payment API and reports the outcome
 * to a PayOrderView. A loading indicator is shown before the request and hidden in both the
 * success and the error callback, so the view stops loading whichever way the request ends.
 */
package app.pay;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.PayOrderPatchResponse;

import app.net.callback.ErrorConsumer;
import app.network.api.PaymentApi;
import app.client.core.net.http.api.impl.PaymentApiImpl;
import app.ui.base.BasePresenter;
import io.reactivex.functions.Consumer;

public class PayOrderPresenter extends BasePresenter<PayOrderView> implements PayOrderActions {

    public PaymentApi model = new PaymentApiImpl();


    public PayOrderPresenter(@NonNull PayOrderView view) {
        super(view);
        getView().setPresenter(this);
    }

    @Override
    public void createPayOrder(String orderNo, int type) {
        // Shown before subscribing so it is visible while the patch request is in flight.
        getView().showLoading();
        addSubscription(model.patchPayOrder(orderNo, type)
                .subscribe(new Consumer<PayOrderPatchResponse>() {
                               @Override
                               public void accept(PayOrderPatchResponse response) {
                                   getView().hideLoading();
                                   getView().showPayOrder(response);
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void onError2(int code, String error) {
                                getView().hideLoading();
                                // Unlike the error paths of the gift and money presenters, this
                                // one passes the error code on as well as the message.
                                getView().showPayError(code, error);
                            }
                        }));
    }
}
