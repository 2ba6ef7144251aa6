/*
 * Single action: load account details for a given integer value.
 */
package app.pay.money;

public interface MoneyDetailActions {
    /**
     * 加载账户明细
     */
    void loadMoneyDetail(int payType);

}
