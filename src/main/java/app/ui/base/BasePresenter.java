package app.ui.base;

import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import u3b43.u1729.u1ee1.u1616_2;
import u3b43.u1729.u1ee1.u3b62_2;

import common.log.Logger;

/**
 * Holds the view and its subscriptions; getView never returns null, even after onDestroy.
 */
public abstract class BasePresenter<T> {
    public Map<String, u3b62_2> listeners;
    public u1616_2 subscriptions;
    public T view;
    public final Class<T> viewClass;

    public BasePresenter(@NonNull T view) {
        subscriptions = new u1616_2();
        listeners = new HashMap<>();
        this.view = view;
        // T is read from the subclass's generic superclass, so a subclass must name a concrete
        // class, e.g. BasePresenter<FooView>; a raw or generic subclass fails this cast.
        Type type = this.getClass().getGenericSuperclass();
        Type[] trueType = ((ParameterizedType) type).getActualTypeArguments();
        viewClass = (Class<T>) trueType[0];
    }

    public void onDestroy() {
        if (subscriptions != null) {
            subscriptions.ᘖ();
            subscriptions = null;
        }
        if (listeners != null && listeners.size() > 0) {
            listeners.clear();
            listeners = null;
        }
        // From here getView returns an object made by NullViewFactory for viewClass.
        view = null;
    }

    @NonNull
    public T getView() {
        T current = view;
        if (current == null) {
            // Logs the caller's stack to locate view use after onDestroy.
            Logger.info("view is null " + Log.getStackTraceString(new Throwable()));
            current = (T) NullViewFactory.create(viewClass);
        }
        return current;
    }


    public void onCommentPosted(@NonNull u3b62_2 subscription) {
        // Ignored after onDestroy.
        if (subscriptions != null) {
            subscriptions.ᘖ(subscription);

        }
    }

    public void attachView(@NonNull T view) {
        this.view = view;
    }

    public void handleBindResponse(u3b62_2 subscription) {
        // Ignored after onDestroy or for a null subscription.
        if (subscriptions != null && subscription != null) {
            subscriptions.㭢(subscription);
        }
    }
}
