/*
 * Success callback for the personal-info request in PremiumPresenter; the received
 * PersonalInfoResponse is handed unchanged to the view's showPersonalInfo.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import com.velsavan.yalo.model.PersonalInfoResponse;

import io.reactivex.functions.Consumer;

public class PremiumPresenter$4 implements Consumer<PersonalInfoResponse> {
    public final PremiumPresenter presenter;

    public PremiumPresenter$4(PremiumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(PersonalInfoResponse response) {
        this.presenter.getView().showPersonalInfo(response);
    }
}
