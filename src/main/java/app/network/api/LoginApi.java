/*
 * Declares a single login call that turns a LoginInfo into a LoginUser Observable.
 */
package app.network.api;

import app.db.entity.LoginUser;

import com.velsavan.yalo.model.LoginInfo;

import io.reactivex.Observable;

public interface LoginApi {
    Observable<LoginUser> login(LoginInfo bean);
}
