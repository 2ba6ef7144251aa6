/*
 * Returns a transformer that subscribes on the IO scheduler and delivers emissions on the Android
 * main thread, for use with compose.
 */
package app.net.rx;

import androidx.annotation.NonNull;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxSchedulers {

    @NonNull
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
