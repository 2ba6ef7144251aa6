package com.velsavan.yalo.ui.act.me.med.watchlist;

import app.net.callback.ErrorConsumer;

public class FollowerPresenter$1 extends ErrorConsumer
{
    public final FollowerPresenter presenter;
    
    public FollowerPresenter$1(final FollowerPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void onError2(final int errorNo, final String errorMsg) {
        this.presenter.getView().hideLoading();
        // Error 102 leads to showPremiumNeeded instead of a message; every other code goes to
        // showError.
        if (errorNo != 102) {
            this.presenter.getView().showError(errorNo, errorMsg);
            return;
        }
        this.presenter.getView().showPremiumNeeded();
    }
}
