package app.network.api.impl;

import app.db.entity.LoginUser;
import app.net.callback.ApiClientProvider;
import app.network.api.LoginApi;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;

import com.velsavan.yalo.model.LoginInfo;

import u3b43.u1729.ud9c_2;

/**
 * The login result arrives as a LoginUser entity after handleResult() and applySchedulers(), the
 * same chain used by the other repositories.
 */
public class LoginRepositoryImpl implements LoginApi {

    @Override
    public ud9c_2<LoginUser> login(LoginInfo info) {
        return ApiClientProvider.getApiService()
                .login(info)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
