/*
 * Base presenter holding its view and a CompositeDisposable of Rx subscriptions. onDestroy
 * disposes the subscriptions and drops the view. getView never returns null: when the view is
 * gone, it logs the calling stack and returns an object that NullViewFactory builds for viewClass,
 * which the constructor reads from the subclass's generic type argument.
 */
package app.ui.base;

import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.util.log.Logger;

public abstract class BasePresenter<T> {
    public Map<String, Disposable> listeners;
    public CompositeDisposable subscriptions;
    public T view;
    public final Class<T> viewClass;

    public BasePresenter(@NonNull T view) {
        subscriptions = new CompositeDisposable();
        listeners = new HashMap<>();
        this.view = view;
        Type type = this.getClass().getGenericSuperclass();
        // The subclass must extend BasePresenter<SomeView> directly with a concrete class. For
        // class P extends BasePresenter<LoginView>, viewClass becomes LoginView.class. A raw
        // subclass or a type-variable argument throws ClassCastException here.
        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
        viewClass = (Class<T>) trueType[0];
    }

    public void onDestroy() {
        if (subscriptions != null) {
            // clear() disposes every held subscription. Nulling the composite afterwards makes
            // later add calls do nothing.
            subscriptions.clear();
            subscriptions = null;
        }
        // The listeners map is nulled only when it held entries. Otherwise it stays as an empty
        // map.
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
            listeners = null;
        }
        view = null;
    }

    @NonNull
    public T getView() {
        T current = view;
        if (current == null) {
            Logger.info("view is null " + Log.getStackTraceString(new Throwable()));
            current = NullViewFactory.create(viewClass);
        }
        return current;
    }


    /**
     * Stores the subscription for disposal in onDestroy. After onDestroy it is silently dropped.
     */
    public void onCommentPosted(@NonNull Disposable subscription) {
        if (subscriptions != null) {
            subscriptions.add(subscription);

        }
    }

    /**
     * Keeps the request so that onDestroy disposes it.
     */
    public void addSubscription(@NonNull Disposable subscription) {
        onCommentPosted(subscription);
    }

    public void addDisposable(@NonNull Disposable disposable) {
        onCommentPosted(disposable);
    }

    public void attachView(@NonNull T view) {
        // Restores the view after onDestroy. The subscription composite stays null, so new
        // subscriptions are no longer tracked.
        this.view = view;
    }

    public void handleBindResponse(Disposable subscription) {
        if (subscriptions != null && subscription != null) {
            // CompositeDisposable.remove also disposes the subscription, not just untracks it.
            subscriptions.remove(subscription);
        }
    }
}
