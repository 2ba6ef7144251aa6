/*
 * Screen callbacks for the gift and payment flow: personal info, gift system data, the gold
 * credited after a successful payment, and errors.
 */
package app.pay;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beana.GiftSystemResponse;

import app.ui.base.PresenterView;

public interface GiftView extends PresenterView<PayPresenter> {
    void hideLoading();

    void onPaySuccess(int gold);

    void showPersonalInfo(PersonalInfoResponse personalInfoResponse);

    void showGiftSystem(GiftSystemResponse response);

    void onError(String message);

}
