/*
 * Handles errors from the first-page message load by hiding the view's loading indicator and then
 * passing the code and message to the view.
 */
package com.velsavan.yalo.ui.act.msg;

import app.net.callback.ErrorConsumer;

public class MessagePresenter$6 extends ErrorConsumer {

    public final MessagePresenter presenter;

    public MessagePresenter$6(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError2(int code, String errorMsg) {
        presenter.getView().hideLoading();
        presenter.getView().showError(code, errorMsg);
    }

}
