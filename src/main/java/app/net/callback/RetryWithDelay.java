package app.net.callback;

import com.velsavan.yalo.base.http.exception.ResponseThrowable;

import java.util.concurrent.TimeUnit;

import app.log.Logger;
import u3b43.u1729.u3c88.u3b62_2;
import u3b43.u1729.u4068.u366c_2;
import u3b43.u1729.u42ae_2;
import u3b43.u1729.ud9c_2;

public class RetryWithDelay implements u366c_2<ud9c_2<? extends Throwable>, ud9c_2<Long>> {
    public int retryCount = 3;

    public RetryWithDelay(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public ud9c_2<Long> apply(ud9c_2<? extends Throwable> flowable) {
        return flowable
                .ᘖ(ud9c_2.ᘖ(1, retryCount), (throwable, i) -> {
                    // Errors other than ResponseThrowable are not retried
                    if (throwable instanceof ResponseThrowable) {
                        return new RetryInfo(throwable, i);
                    } else {
                        // Using retryCount as the count makes the next step give up at once.
                        return new RetryInfo(throwable, retryCount);
                    }
                })
                .ᘖ(new u366c_2<RetryInfo, u42ae_2<? extends Long>>() {
                    @Override
                    public u42ae_2<? extends Long> apply(RetryInfo retryInfo) {
                        int count = retryInfo.getCount();
                        // When the count reaches retryCount, the error is passed on instead of
                        // waiting again.
                        if (retryCount == count)
                            return ud9c_2.㭢(retryInfo.getThrowable());
                        Logger.logDebug("retry count=" + count);
                        // The wait is 2^count seconds. Count 1 waits 2 s and count 2 waits 4 s.
                        return ud9c_2.㭢((long) Math.pow(2, count), TimeUnit.SECONDS, u3b62_2.㗰());
                    }
                });
    }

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
