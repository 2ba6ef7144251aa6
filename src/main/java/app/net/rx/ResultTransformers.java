/*
 * Builds a transformer that unwraps each BaseResponse into its data and turns failures into
 * errors. Every error, whether from upstream or from unwrapping, goes through ErrorMapper, so
 * subscribers receive a ResponseThrowable.
 */
package app.net.rx;

import com.velsavan.yalo.base.http.exception.ApiException;

import app.net.error.ErrorMapper;
import app.net.model.BaseResponse;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

/**
 * Transforms the BaseResponse<T> from the server to <T> for the
 * client, checking for errors.
 */

public class ResultTransformers {

    public static <T> ObservableTransformer<BaseResponse<T>, T> handleResult() {
        // concatMap keeps responses in arrival order. onErrorResumeNext comes after it so that
        // exceptions thrown by ResultMapper are mapped too.
        return flowbale -> flowbale.concatMap(new ResultMapper<T>())
                .onErrorResumeNext(new ErrorFallback<T>());
    }

    public static class ResultMapper<T>
            implements Function<BaseResponse<T>, ObservableSource<T>> {

        @Override
        public ObservableSource<T> apply(BaseResponse<T> wrapper) {
            if (wrapper == null) {
                throw new ApiException(10000);
            }
            int code = wrapper.getCode();
            String msg = wrapper.getMsg();
            // Success with null data is treated like a missing wrapper and raises ApiException
            // 10000. A nonzero code becomes an ApiException with the server's code and message,
            // which ErrorMapper keeps unchanged.
            if (code == 0) {
                if (wrapper.getData() != null) {
                    return Observable.just(wrapper.getData());
                }
                throw new ApiException(10000);
            }
            throw new ApiException(code, msg);
        }
    }

    public static class ErrorFallback<T> implements Function<Throwable, ObservableSource<? extends T>> {

        @Override
        public ObservableSource<? extends T> apply(Throwable throwable) {
            return Observable.error(ErrorMapper.toResponseThrowable(throwable));
        }
    }
}
