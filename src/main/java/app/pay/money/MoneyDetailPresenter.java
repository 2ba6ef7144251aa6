/*
 * Presenter that fetches account details from the payment API and hands either the response or the
 * error message to a MoneyDetailView. No loading state is shown or hidden here.
 */
package app.pay.money;

import androidx.annotation.NonNull;

import app.net.callback.ErrorConsumer;
import app.network.api.PaymentApi;
import app.client.core.net.http.api.impl.PaymentApiImpl;
import app.ui.base.BasePresenter;

public class MoneyDetailPresenter extends BasePresenter<MoneyDetailView> implements MoneyDetailActions {

    public final PaymentApi model;

    public MoneyDetailPresenter(@NonNull MoneyDetailView view) {
        super(view);
        getView().setPresenter(this);
        // The final field is assigned once, after the view has been bound to this presenter.
        model = new PaymentApiImpl();
    }

    @Override
    public void loadMoneyDetail(int role) {
        // The role value is passed unchanged to getMoneyDetail.
        addSubscription(model.getMoneyDetail(role)
                        .subscribe(response -> {
                            getView().showMoneyDetail(response);
                        }, new ErrorConsumer() {
                            @Override
                            public void onError2(int code, String error) {
                                getView().onError(error);
                            }
                        }));
    }

}
