/*
 * Contract for a presenter that loads account data for a view.
 */
package app.account;

public interface AccountPresenter {
    void loadAccount();
}
