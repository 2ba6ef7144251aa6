package app.common.data.net.callback.adapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.schedulers.Schedulers;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Call adapter factory for ApiService methods that return RxJava types: the request is made on
 * Schedulers.io() when the stream is subscribed. Retrofit asks the factories in the order they were added,
 * so in ApiClientProvider this one answers only for return types the factory added before it leaves alone.
 */
public class RxCallAdapter extends CallAdapter.Factory {
    public final RxJava2CallAdapterFactory delegate = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());

    public static RxCallAdapter create() {
        return new RxCallAdapter();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        return delegate.get(returnType, annotations, retrofit);
    }
}
