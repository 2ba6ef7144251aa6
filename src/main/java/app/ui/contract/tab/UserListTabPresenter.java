/*
 * Presenter for the user list tabs that only registers itself with its view on construction.
 */
package app.ui.contract.tab;

import androidx.annotation.NonNull;

import app.ui.base.BasePresenter;

public class UserListTabPresenter extends BasePresenter<UserListTabView> implements TabPresenter {
    public UserListTabPresenter(@NonNull UserListTabView view) {
        super(view);
        getView().setPresenter(this);
    }
}
