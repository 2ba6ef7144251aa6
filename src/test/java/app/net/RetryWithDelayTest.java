/*
 * Installs a TestScheduler as the computation scheduler, so RetryWithDelay's waits only pass when
 * the test moves virtual time. source counts each subscription in attempts and fails the first n
 * of them. With retry count 3, the tests show delays of 2 s and then 4 s, a stop after three
 * attempts in all, and errors other than ResponseThrowable passed on with no wait.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.velsavan.yalo.base.http.exception.ResponseThrowable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.callback.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** RetryWithDelay waits 2^n seconds (on the computation scheduler) before retrying a ResponseThrowable. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetryWithDelayTest {
    private final TestScheduler scheduler = new TestScheduler();
    private final AtomicInteger attempts = new AtomicInteger();

    @Before
    public void setUp() {
        // Every request for the computation scheduler gets the test one; tearDown resets the
        // plugins so other tests get real schedulers again.
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** Fails with the error on the first failures calls, then emits "ok". */
    private Observable<String> source(Throwable error, int failures) {
        // defer runs the lambda again on each resubscription by retryWhen, so failures = 2 gives
        // error, error, then "ok" on the third attempt.
        return Observable.defer(() -> attempts.incrementAndGet() <= failures
                ? Observable.<String>error(error) : Observable.just("ok"));
    }

    @Test
    public void retriesResponseThrowableAfterTwoThenFourSeconds() {
        TestObserver<String> observer = source(new ResponseThrowable(new IOException("reset"), 1006), 2)
                .retryWhen(new RetryWithDelay(3)).test();
        // The first subscription happens at once inside test(), before any time passes.
        assertEquals(1, attempts.get());
        // At 1999 ms nothing has retried yet; the extra millisecond below reaches exactly 2000 ms,
        // the first delay.
        scheduler.advanceTimeBy(1999, TimeUnit.MILLISECONDS);
        assertEquals(1, attempts.get());
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(2, attempts.get());
        // The second delay is 4000 ms after the first retry, so the third attempt lands at 6000 ms
        // in total.
        scheduler.advanceTimeBy(3999, TimeUnit.MILLISECONDS);
        observer.assertNoValues();
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        assertEquals(3, attempts.get());
        observer.assertValue("ok").assertComplete();
    }

    @Test
    public void givesUpOnTheRetryCountthAttempt() {
        ResponseThrowable error = new ResponseThrowable(new IOException("reset"), 1006);
        TestObserver<String> observer = source(error, Integer.MAX_VALUE).retryWhen(new RetryWithDelay(3)).test();
        // Six seconds cover the 2 s and 4 s delays, so the third attempt runs; it fails too and,
        // as the third, its error is passed on.
        scheduler.advanceTimeBy(6, TimeUnit.SECONDS);
        assertEquals(3, attempts.get());
        observer.assertError(error).assertNoValues();
        // Another minute brings no further attempt, so nothing was left scheduled after giving up.
        scheduler.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(3, attempts.get());
    }

    @Test
    public void passesOtherErrorsOnAtOnce() {
        IllegalStateException error = new IllegalStateException("bug");
        TestObserver<String> observer = source(error, 1).retryWhen(new RetryWithDelay(3)).test();
        observer.assertError(error).assertNoValues();
        // assertSame checks that the very instance arrives, not a wrapper around it.
        assertSame(error, observer.errors().get(0));
        scheduler.advanceTimeBy(60, TimeUnit.SECONDS);
        assertEquals(1, attempts.get());
    }
}
