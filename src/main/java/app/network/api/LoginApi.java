package app.network.api;

import app.db.entity.LoginUser;

import com.velsavan.yalo.model.LoginInfo;

import u3b43.u1729.ud9c_2;

/**
 * login returns app.db.entity.LoginUser directly, so changing that entity changes this call's
 * result type too.
 */
public interface LoginApi {
    ud9c_2<LoginUser> login(LoginInfo bean);
}
