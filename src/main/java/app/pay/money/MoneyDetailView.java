/*
 * Receives either the account detail response or an error message from the presenter.
 */
package app.pay.money;

import com.velsavan.yalo.model.beanc.MoneyDetailResponse;

import app.ui.base.PresenterView;

public interface MoneyDetailView extends PresenterView<MoneyDetailActions> {

    void showMoneyDetail(MoneyDetailResponse model);

    void onError(String message);
}
