/*
 * Retry policy for RxJava retryWhen. Each upstream error is paired with an attempt number. The
 * result either waits an exponentially growing delay, which triggers a resubscription, or re-emits
 * the error to stop retrying.
 */
package app.net.callback;

import com.velsavan.yalo.base.http.exception.ResponseThrowable;

import java.util.concurrent.TimeUnit;

import app.util.log.Logger;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<Long>> {
    /**
     * Counts attempts including the one that gives up, so a value of 3 allows at most two retries.
     */
    public int retryCount = 3;

    public RetryWithDelay(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public Observable<Long> apply(Observable<? extends Throwable> flowable) {
        return flowable
                .zipWith(Observable.range(1, retryCount), (throwable, i) -> {
                    // Errors other than ResponseThrowable are not retried
                    if (throwable instanceof ResponseThrowable) {
                        return new RetryInfo(throwable, i);
                    } else {
                        return new RetryInfo(throwable, retryCount);
                    }
                })
                .flatMap(new Function<RetryInfo, ObservableSource<? extends Long>>() {
                    @Override
                    public ObservableSource<? extends Long> apply(RetryInfo retryInfo) {
                        int count = retryInfo.getCount();
                        // Reaching retryCount re-emits the error and ends retrying; errors tagged
                        // with retryCount above fail here on their first occurrence.
                        if (retryCount == count)
                            return Observable.error(retryInfo.getThrowable());
                        Logger.logDebug("retry count=" + count);
                        // The delay is 2^count seconds: attempt 1 waits 2 s and attempt 2 waits 4
                        // s. With retryCount 3, the third error is re-emitted instead.
                        return Observable.timer((long) Math.pow(2, count), TimeUnit.SECONDS, Schedulers.computation());
                    }
                });
    }

    /**
     * Carries an error and its attempt number from the zip step to the flatMap step.
     */
    public static final class RetryInfo {
        public Throwable throwable;
        public Integer count;

        public RetryInfo(Throwable throwable, Integer count) {
            this.throwable = throwable;
            this.count = count;
        }

        public Integer getCount() {
            return count;
        }

        public Throwable getThrowable() {
            return throwable;
        }
    }
}
