/*
 * Error callback for the unfollow request made in FollowerPresenter.unFollow. It clears the
 * loading indicator, then hands the error code and message to the view unchanged.
 */
package com.velsavan.yalo.ui.act.me.med.watchlist;

import app.net.callback.ErrorConsumer;

public class FollowerPresenter$3 extends ErrorConsumer
{
    public final FollowerPresenter presenter;
    
    public FollowerPresenter$3(final FollowerPresenter presenter) {
        this.presenter = presenter;
    }
    
    /**
     * Error handler for unfollow, in the same order: hideLoading, then showError.
     */
    @Override
    public void onError2(final int errorNo, final String errorMsg) {
        this.presenter.getView().hideLoading();
        this.presenter.getView().showError(errorNo, errorMsg);
    }
}
