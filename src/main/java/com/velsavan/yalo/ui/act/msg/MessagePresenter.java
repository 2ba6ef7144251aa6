/*
 * Presenter for the message list that sends every request through a ChatApi and hands each
 * subscription to addSubscription. fetchList does not load directly: it wraps the call as an
 * AspectJ join point and passes it to fetchListAroundLogin, which checks the login state and then
 * runs fetchListBody. Page loads end in showMessages, which hides the loading indicator and passes
 * a clear flag to the view. Other actions report success or errors straight back to the view.
 */
package com.velsavan.yalo.ui.act.msg;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.MessageResponse;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import app.ui.base.BasePresenter;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.ChatApi;
import app.network.api.impl.ChatApiImpl;
import app.chat.presenter.MessageActions;
import app.chat.presenter.MessageView;

import io.reactivex.functions.Consumer;

public class MessagePresenter extends BasePresenter<MessageView> implements MessageActions {
    /**
     * Built once by initJoinPoints during class loading, then read by fetchList on every call.
     */
    public static JoinPoint.StaticPart fetchListJoinPoint;

    /**
     * Source of every request here; each returned observable is subscribed and passed to
     * addSubscription.
     */
    public ChatApi model = new ChatApiImpl();

    static {
        // Must run before any fetchList call reads fetchListJoinPoint.
        initJoinPoints();
    }

    public MessagePresenter(MessageView view) {
        super(view);
        // Hands this presenter to the view while it is still being constructed.
        getView().setPresenter(this);
    }

    // Runs fetchList only for a logged-in user, otherwise starts the login flow
    public static final void fetchListAroundLogin(MessagePresenter presenter, boolean isShowLoading, JoinPoint point,
            LoginCheckAspect aspect, ProceedingJoinPoint proceedingPoint) {
        // With a resolvable method, the call goes ahead only if the method carries MethodTag.
        // Without the tag, nothing loads and no login flow starts.
        MethodSignature signature = (MethodSignature) proceedingPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag annotation = signature.getMethod().getAnnotation(MethodTag.class);
            if (annotation == null) {
                return;
            }
            // Example: a logged-out user calling fetchList(true) gets no loading indicator and no
            // request; only handleUserDefine runs, with the tag's userDefine value.
            if (LoginManager.getInstance().isLoggedIn()) {
                fetchListBody(presenter, isShowLoading, proceedingPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(annotation.userDefine());
            }
        } else {
            // If the signature or its Method cannot be resolved, the login check is skipped and
            // the list loads unconditionally.
            fetchListBody(presenter, isShowLoading, proceedingPoint);
        }
    }

    public static void initJoinPoints() {
        Factory factory;
        fetchListJoinPoint = (factory = new Factory("MessagePresenter.java", MessagePresenter.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "fetchList", "com.velsavan.yalo.ui.act.msg.MessagePresenter", "boolean",
                "isShowLoading", "", "void"), 45);
    }

    @MethodTag
    public void fetchList(boolean isShowLoading) {
        // Uses this as both the executing object and the target, with the boxed flag as the only
        // argument.
        JoinPoint point = Factory.makeJP(fetchListJoinPoint, this, this, Conversions.booleanObject(isShowLoading));
        fetchListAroundLogin(this, isShowLoading, point, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) point);
    }

    @Override
    public void getCustomId() {
        // On failure only showError is called, with no hideLoading, because this request never
        // shows the loading indicator.
        addSubscription(model.getCustomId().subscribe(response -> {
            getView().onCustomIdLoaded(response);
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String errorMsg) {
                getView().showError(code, errorMsg);
            }
        }));
    }

    @Override
    public void remove(String id) {
        // Sends the id to muteChat. On success the view only hears that the selection changed, and
        // no list reload happens here.
        addSubscription(model
                .muteChat(id)
                .subscribe(response ->
                        getView().onSelectionChanged(), new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String errorMsg) {
                        getView().showError(code, errorMsg);
                    }
                })
        );
    }

    @Override
    public void deleteMessage(String usage) {
        // Both success and error end in onMessagesCleared, so the view follows the same path
        // whether or not markRead succeeds.
        addSubscription(model
                .markRead(usage)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) {
                        getView().onMessagesCleared();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String errorMsg) {
                        getView().onMessagesCleared();
                    }
                })
        );
    }

    @Override
    public void selectMessage(int position) {
        // Requests the page numbered position and appends it, because showMessages gets needClear
        // false. Example: selectMessage(3) adds page 3 to the current list. Errors skip
        // hideLoading.
        addSubscription(model
                .getMessage(position)
                .subscribe(response ->
                        showMessages(false, response), new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String errorMsg) {
                        getView().showError(code, errorMsg);
                    }
                })
        );
    }
    @Override
    public void clearMessages() {
        // Reloads page 1 with the loading indicator, through the same login check, and the list is
        // replaced in showMessages.
        fetchList(true);
    }

    // Loads the first page, replacing the current list
    public static final void fetchListBody(MessagePresenter presenter, boolean isShowLoading, JoinPoint point) {
        if (isShowLoading) {
            presenter.getView().showLoading();
        }
        // Success replaces the list through showMessages(true, ...). Failure goes to
        // MessagePresenter$6, which hides the indicator shown above.
        presenter.addSubscription(presenter.model.getMessage(1)
                .subscribe(response -> presenter.showMessages(true, response), new MessagePresenter$6(presenter)));
    }

    /**
     * Shared by fetchListBody and selectMessage. It hides the indicator before delivering data, so
     * the indicator is cleared on every successful load.
     */
    public final void showMessages(boolean needClear, MessageResponse data) {
        getView().hideLoading();
        getView().onMessagesLoaded(needClear, data);
    }
}
