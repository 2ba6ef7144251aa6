/*
 * Presenter that sends requests through a user repository, a premium repository and the API
 * service, and reports every outcome back to its ProfileView. Each request is an Rx subscription
 * registered through addSubscription, with success and error consumers that call view methods.
 * getMyInfo is wrapped in a login check: it builds an AspectJ join point and fetches the user's
 * info only for a logged-in user, otherwise passing the MethodTag's userDefine value to
 * LoginManager. Purchases report failures to analytics before updating the view.
 */
package com.velsavan.yalo.ui.act.me.meb.premium;

import androidx.annotation.NonNull;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.PremiumItemResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.analytics.AnalyticsManager;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.net.callback.ApiClientProvider;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.network.api.PremiumApi;
import app.network.api.UserApi;
import core.app.common.data.net.api.impl.PremiumApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.profile.settings.ProfilePresenter;
import app.profile.settings.ProfileView;
import app.ui.base.BasePresenter;

import io.reactivex.functions.Consumer;

public class PremiumPresenter extends BasePresenter<ProfileView> implements ProfilePresenter {
    /**
     * Join point description for getMyInfo, prepared once by initStaticParts during class
     * initialisation.
     */
    public static JoinPoint.StaticPart getMyInfoPart;
    /**
     * Both repositories are created with the presenter and used for every request it makes through
     * them.
     */
    public UserApi myInfoRepository = new UserRepositoryImpl();
    public PremiumApi premiumRepository = new PremiumApiImpl();

    static {
        initStaticParts();
    }

    public PremiumPresenter(@NonNull ProfileView view) {
        super(view);
        // Registers itself with the view before the constructor returns.
        getView().setPresenter(this);
    }

    // Runs getMyInfo only for a logged-in user, otherwise asks for login
    public static final void getMyInfoAround(PremiumPresenter presenter, JoinPoint point, LoginCheckAspect aspect,
            ProceedingJoinPoint proceedingPoint) {
        MethodSignature signature = (MethodSignature) proceedingPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag annotation = signature.getMethod().getAnnotation(MethodTag.class);
            // Without a MethodTag on the resolved method, nothing runs at all: neither the fetch
            // nor the login prompt.
            if (annotation == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                getMyInfoBody(presenter, proceedingPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(annotation.userDefine());
            }
        } else {
            // When the signature or its method cannot be resolved, the fetch runs without any
            // login check.
            getMyInfoBody(presenter, proceedingPoint);
        }
    }

    public static void initStaticParts() {
        Factory factory;
        getMyInfoPart = (factory = new Factory("PremiumPresenter.java", PremiumPresenter.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "getMyInfo", "com.velsavan.yalo.ui.act.me.meb.premium.PremiumPresenter", "",
                "", "", "void"), 65);
    }

    @Override
    @MethodTag
    public void getMyInfo() {
        JoinPoint point = Factory.makeJP(getMyInfoPart, this, this);
        getMyInfoAround(this, point, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    @Override
    public void updateValue(final String key, final String value) {
        // Loading is shown before the request and hidden on both the success and error paths.
        getView().showLoading();
        // Key and value go to bindPhone; the result is unwrapped by handleResult and delivered
        // through applySchedulers.
        addSubscription(ApiClientProvider.getApiService().bindPhone(key, value)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().hideLoading();
                        // On success, the submitted value itself is shown as the toast text.
                        getView().showToast(value);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String error) {
                        getView().hideLoading();
                        getView().showError(errorCode, error);
                    }
                }));
    }

    @Override
    public void reload() {
        addSubscription(premiumRepository.getPremiumItems().subscribe(new Consumer<PremiumItemResponse>() {
            @Override
            public void accept(PremiumItemResponse response) {
                // A null response or product list leaves the view unchanged, with no error shown.
                if (response != null && response.product != null) {
                    getView().showPremiumItems(response.product);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errorCode, String error) {
                getView().showError(errorCode, error);
            }
        }));
    }

    @Override
    public void requestChange(String prodCode) {
        addSubscription(premiumRepository.buyPremium(prodCode).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse response) {
                // A successful purchase only asks the view to show its retry state; no item list
                // is reloaded here.
                getView().showRetry();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errorCode, String error) {
                // The error code is folded into the event name; for example, code 5 gives
                // premium_buy_error_5.
                AnalyticsManager.getInstance().onEvent("premium_buy_error_" + errorCode);
                // Code 1 clears the items instead of showing an error message; any other code goes
                // to showError.
                if (errorCode == 1) {
                    getView().clearItems();
                } else {
                    getView().showError(errorCode, error);
                }
            }
        }));
    }

    public static final void getMyInfoBody(PremiumPresenter presenter, JoinPoint point) {
        // Success goes to PremiumPresenter$4 and errors go to PremiumPresenter$3, which forward to
        // showPersonalInfo and showError respectively.
        presenter.addSubscription(presenter.myInfoRepository.fetchMyInfo()
                .subscribe(new PremiumPresenter$4(presenter), new PremiumPresenter$3(presenter)));
    }
}
