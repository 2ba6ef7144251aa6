package app.net.rx;

import com.velsavan.yalo.base.http.exception.ApiException;

import app.net.error.ErrorMapper;
import app.net.model.BaseResponse;
import u3b43.u1729.u3598_2;
import u3b43.u1729.u4068.u366c_2;
import u3b43.u1729.u42ae_2;
import u3b43.u1729.ud9c_2;

/**
 * Transforms the BaseResponse<T> from the server to <T> for the
 * client, checking for errors.
 */

public class ResultTransformers {

    /**
     * Unwraps data on success. Every failure ends up as a ResponseThrowable built by ErrorMapper.
     */
    public static <T> u3598_2<BaseResponse<T>, T> handleResult() {
        return flowbale -> flowbale.㭢(new ResultMapper<T>())
                .ᜩ(new ErrorFallback<T>());
    }

    public static class ResultMapper<T>
            implements u366c_2<BaseResponse<T>, u42ae_2<T>> {

        @Override
        public u42ae_2<T> apply(BaseResponse<T> wrapper) {
            // A null wrapper and a success with null data both fail with code 10000.
            if (wrapper == null) {
                throw new ApiException(10000);
            }
            int code = wrapper.getCode();
            String msg = wrapper.getMsg();
            if (code == 0) {
                if (wrapper.getData() != null) {
                    return ud9c_2.ᘖ(wrapper.getData());
                }
                throw new ApiException(10000);
            }
            // Any nonzero code becomes an ApiException carrying the server's code and message.
            throw new ApiException(code, msg);
        }
    }

    public static class ErrorFallback<T> implements u366c_2<Throwable, u42ae_2<? extends T>> {

        @Override
        public u42ae_2<? extends T> apply(Throwable throwable) {
            return ud9c_2.㭢(ErrorMapper.toResponseThrowable(throwable));
        }
    }
}
