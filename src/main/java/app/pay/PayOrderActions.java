/*
 * Entry point the payment-order view uses to start an order request.
 */
package app.pay;

public interface PayOrderActions {

    /**
     * 创建支付订单
     */
    void createPayOrder(String orderNo, int type);
}
