/*
 * Logs a user in by sending the LoginInfo to the service's login endpoint, then composing
 * handleResult followed by the scheduler transformer, and emits the resulting LoginUser.
 */
package app.network.api.impl;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.network.api.LoginApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.LoginInfo;

import io.reactivex.Observable;

public class LoginRepositoryImpl implements LoginApi {

    @Override
    public Observable<LoginUser> login(LoginInfo info) {
        return ApiClientProvider.getApiService()
                .login(info)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
