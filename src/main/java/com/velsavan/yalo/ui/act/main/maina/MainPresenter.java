package com.velsavan.yalo.ui.act.main.maina;

import androidx.annotation.NonNull;

import com.velsavan.yalo.db.model.GPPurchase;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.VerifyResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;

import app.client.core.net.http.api.impl.PaymentApiImpl;
import app.db.PurchaseRepository;
import app.db.PurchaseRepositoryProvider;
import app.login.UserManager;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.CallApi;
import app.network.api.ChatApi;
import app.network.api.PaymentApi;
import app.network.api.UserApi;
import app.network.api.impl.CallApiImpl;
import app.network.api.impl.ChatApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.network.util.JsonUtils;
import app.ui.base.BasePresenter;
import app.util.common.PreferenceUtils;
import app.videochat.mvp.main.MainView;
import io.reactivex.functions.Consumer;

/**
 * Loads what the main screen shows: unread count, own profile, update info and remote config,
 * the hosts recommended after an unanswered call, and the Google Play purchases still waiting
 * for the server. Everything but the update check and the config needs a session, so a visitor
 * sends none of those requests.
 */
public class MainPresenter extends BasePresenter<MainView> implements app.videochat.mvp.main.MainPresenter {
    public UserApi userRepository;
    public ChatApi chatRepository;
    public CallApi callRepository;
    public PaymentApi paymentRepository;

    /**
     * The repositories are set before setPresenter, because the view fetches unread count and
     * profile from inside it.
     */
    public MainPresenter(@NonNull MainView view) {
        super(view);
        userRepository = new UserRepositoryImpl();
        chatRepository = new ChatApiImpl();
        callRepository = new CallApiImpl();
        paymentRepository = new PaymentApiImpl();
        getView().setPresenter(this);
    }

    @Override
    public void getUnread() {
        if (!UserManager.getInstance().hasSession()) {
            return;
        }
        onCommentPosted(chatRepository.getUnread().subscribe(new Consumer<UnReadResponse>() {
            @Override
            public void accept(UnReadResponse response) {
                getView().showUnread(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
    }

    /**
     * aid is the host who did not answer; the hosts recommended in their place go to
     * showUserList.
     */
    @Override
    public void requestUserInfo(String aid) {
        if (!UserManager.getInstance().hasSession()) {
            return;
        }
        onCommentPosted(callRepository.getCallUsers(aid).subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse response) {
                getView().showUserList(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
    }

    @Override
    public void fetchMyInfo() {
        if (!UserManager.getInstance().hasSession()) {
            return;
        }
        onCommentPosted(userRepository.fetchMyInfo().subscribe(new Consumer<PersonalInfoResponse>() {
            @Override
            public void accept(PersonalInfoResponse response) {
                getView().showPersonalInfo(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
    }

    /**
     * Saves the given language code as the profile's translation language.
     */
    @Override
    public void requestUserList(String languageCode) {
        if (!UserManager.getInstance().hasSession()) {
            return;
        }
        onCommentPosted(userRepository.updateUser(languageCode).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse response) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
    }

    /**
     * Sends every stored, not yet verified Google Play purchase to the server again. An accepted
     * one, or one the server already knows (code 90), is removed from the store; any other
     * failure keeps it for the next try.
     */
    @Override
    public void release() {
        if (!UserManager.getInstance().hasSession()) {
            return;
        }
        final PurchaseRepository purchases = PurchaseRepositoryProvider.getPurchaseRepository();
        for (final GPPurchase purchase : purchases.getAllPurchases()) {
            onCommentPosted(paymentRepository.verifyPayment(JsonUtils.toJson(purchase)).subscribe(new Consumer<VerifyResponse>() {
                @Override
                public void accept(VerifyResponse response) {
                    purchases.removePurchase(purchase);
                    getView().showDialog(response.first_charge == 1, purchase.currency, purchase.price, response.gold);
                }
            }, new ErrorConsumer() {
                @Override
                public void onError2(int code, String message) {
                    if (code == 90) {
                        purchases.removePurchase(purchase);
                    }
                }
            }));
        }
    }

    /**
     * The update check and, independently, the remote config (splash, ring, host cards).
     */
    @Override
    public void checkUpdate() {
        onCommentPosted(userRepository.checkUpdate().subscribe(new Consumer<UpdateInfo>() {
            @Override
            public void accept(UpdateInfo updateInfo) {
                // An optional update shows once per main screen (is_show_update); a forced one always.
                if (updateInfo.update != null && updateInfo.update.force != 1 && PreferenceUtils.getBoolean("is_show_update", false)) {
                    updateInfo.update = null;
                }
                getView().showUpdateInfo(updateInfo);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
        onCommentPosted(userRepository.getCustomConfig().subscribe(new Consumer<CustomeConfigResponse>() {
            @Override
            public void accept(CustomeConfigResponse response) {
                getView().showConfig(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(code, message);
            }
        }));
    }
}
