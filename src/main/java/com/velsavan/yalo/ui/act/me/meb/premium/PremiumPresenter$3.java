package com.velsavan.yalo.ui.act.me.meb.premium;

import app.net.callback.ErrorConsumer;

/**
 * Error handler for fetchMyInfo; it forwards the code and message to the view unchanged.
 */
public class PremiumPresenter$3 extends ErrorConsumer {
    public final PremiumPresenter this$0;

    public PremiumPresenter$3(PremiumPresenter presenter) {
        this.this$0 = presenter;
    }

    @Override
    public void onError2(int errorCode, String error) {
        this.this$0.getView().showError(errorCode, error);
    }
}
