package app.ui.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Timers for the UI. Every value is delivered on the main thread, so subscribers may touch views.
 */
public class TimerObservables {

    /**
     * One value (0) after the given number of milliseconds.
     */
    public static Observable<Long> timerMillis(long millis) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same as timerMillis: one value after the given number of milliseconds.
     */
    public static Observable<Long> timer(long millis) {
        return timerMillis(millis);
    }

    /**
     * 0, 1, 2 … : the first value after initialDelay seconds, then one every period seconds.
     */
    public static Observable<Long> timerSeconds(long initialDelay, long period) {
        return intervalWithDelay(initialDelay, period, TimeUnit.SECONDS);
    }

    /**
     * 0, 1, 2 … : the first value after initialDelay, then one every period, both in unit.
     */
    public static Observable<Long> intervalWithDelay(long initialDelay, long period, TimeUnit unit) {
        return Observable.interval(initialDelay, period, unit)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Counts down from count to 0, one step every period: count at once, 0 after count periods.
     * For example countdown(1, 30, SECONDS) gives 30, 29 … 0 and ends after 30 seconds.
     */
    public static Observable<Long> countdown(long period, final long count, TimeUnit unit) {
        return Observable.intervalRange(0L, count + 1, 0L, period, unit)
                .map(tick -> count - tick)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
