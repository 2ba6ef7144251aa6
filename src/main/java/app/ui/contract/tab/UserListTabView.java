/*
 * View contract for the user list tabs, typed to TabPresenter.
 */
package app.ui.contract.tab;

import app.ui.base.PresenterView;

public interface UserListTabView extends PresenterView<TabPresenter> {
}
