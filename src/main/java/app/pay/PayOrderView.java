/*
 * Callbacks for the payment order screen: loading state, the patched order and errors with their
 * codes.
 */
package app.pay;

import com.velsavan.yalo.model.PayOrderPatchResponse;

import app.ui.base.PresenterView;

public interface PayOrderView extends PresenterView<PayOrderActions> {
    void showPayError(int code, String msg);

    void showLoading();

    void hideLoading();

    void showPayOrder(PayOrderPatchResponse response);
}
