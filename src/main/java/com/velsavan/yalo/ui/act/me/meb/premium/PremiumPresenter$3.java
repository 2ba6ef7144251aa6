/*
 * Error callback for the personal-info request in PremiumPresenter; every error code and message
 * goes straight to the view's showError.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import app.net.callback.ErrorConsumer;

public class PremiumPresenter$3 extends ErrorConsumer {
    public final PremiumPresenter presenter;

    public PremiumPresenter$3(PremiumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError2(int errorCode, String error) {
        this.presenter.getView().showError(errorCode, error);
    }
}
