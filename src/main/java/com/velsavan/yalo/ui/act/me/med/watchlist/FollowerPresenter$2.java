package com.velsavan.yalo.ui.act.me.med.watchlist;

import app.net.callback.ErrorConsumer;

public class FollowerPresenter$2 extends ErrorConsumer
{
    public final FollowerPresenter presenter;
    
    public FollowerPresenter$2(final FollowerPresenter presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Error handler for the list request: hideLoading, then showError with the raw code.
     */
    @Override
    public void onError2(final int errorNo, final String errorMsg) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(errorNo, errorMsg);
    }
}
