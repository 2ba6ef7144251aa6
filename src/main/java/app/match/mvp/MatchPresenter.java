/*
 * Drives a match screen: startMatch starts a 30-second on-screen countdown and, in parallel, polls
 * matchModel for a host, retrying while the response has no aid, then hands the host to the view
 * and keeps its aid as roomId. cancelMatch depends on that roomId and the matching flag, so it
 * only sends a cancel request after a host lookup succeeded and before a later one failed.
 * resetMatch stops both the countdown and any pending host lookup. Each subscription is passed to
 * onCommentPosted from BasePresenter, and retryCount, matching and roomId are fields shared
 * between the lookup chain and its callbacks.
 */
package app.match.mvp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanc.MatchHostResponse;

import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsManager;
import app.net.callback.ErrorConsumer;
import app.network.api.MatchApi;
import app.network.api.UserApi;
import app.network.api.impl.MatchHostRepositoryImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.net.model.EmptyResponse;
import app.ui.base.BasePresenter;
import app.util.log.Logger;

import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MatchPresenter extends BasePresenter<MatchView> implements MatchActions {

    /**
     * Elapsed countdown ticks; reset to 0 whenever a countdown starts or stops, and 31 is the
     * first value that ends it.
     */
    public int timerSeconds = 0;
    public UserApi infoModel = new UserRepositoryImpl();
    public MatchApi matchModel;

    /**
     * Non-null while a countdown runs; startCountdownTimer returns early when it is set, so
     * stopCountdown must clear it before a new timer can start.
     */
    public Disposable countdownDisposable;
    public Disposable matchDisposable;
    /**
     * Number of empty-host responses in the current lookup; disposeMatchHost and the final failed
     * retry reset it to 0.
     */
    public int retryCount = 0;
    /**
     * The aid of the last found host, set to the empty string after a failed lookup and read by
     * cancelMatch.
     */
    public String roomId;
    public boolean matching = false;

    public MatchPresenter(@NonNull MatchView view) {
        super(view);
        matchModel = new MatchHostRepositoryImpl();
        getView().setPresenter(this);
    }

    @Override
    public void fetchMyInfo() {
        onCommentPosted(infoModel.fetchMyInfo().subscribe(new Consumer<PersonalInfoResponse>() {
            @Override
            public void accept(PersonalInfoResponse response) {
                getView().showPersonalInfo(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showInfoError();
            }
        }));
    }

    /**
     * Cancels a pending host lookup and resets retryCount, so a following startMatch begins with a
     * full set of retries; it is also called after success to drop the finished chain.
     */
    public final void disposeMatchHost() {
        retryCount = 0;
        if (matchDisposable != null && !matchDisposable.isDisposed()) {
            matchDisposable.dispose();
        }
        matchDisposable = null;
    }

    @Override
    public void startMatch() {
        startCountdownTimer();
        AnalyticsManager.getInstance().onEvent("get_match_host");
        disposeMatchHost();
        // Waits 5 seconds before the first getMatchHost request; because retryWhen resubscribes to
        // this whole chain, each retry also waits this 5 seconds after its own 5-second delay.
        matchDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                .concatMap(new Function<Long, ObservableSource<MatchHostResponse>>() {
                    @Override
                    public ObservableSource<MatchHostResponse> apply(Long aLong) {
                        return matchModel.getMatchHost();
                    }
                }).doOnNext(new Consumer<MatchHostResponse>() {
                    @Override
                    public void accept(MatchHostResponse response) {
                        // An empty aid counts as no host: turning it into ApiException 1007 routes
                        // it into the retry logic below instead of onNext.
                        if (TextUtils.isEmpty(response.aid)) {
                            throw new ApiException(1007);
                        }
                    }
                }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableFlowable) {
                        return throwableFlowable.concatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) {
                                // Only code 1007 is retried. Trace: failures 1 to 4 raise
                                // retryCount to 1 through 4 and retry; the fifth failure makes it
                                // 5, resets it to 0 and passes the error on, so at most five
                                // requests are made.
                                if (throwable instanceof ApiException && ((ApiException) throwable).getCode() == 1007) {
                                    retryCount++;
                                    if (retryCount < 5) {
                                        Logger.log("Match", "retry get match host count=" + retryCount);
                                        return Observable.timer(5L, TimeUnit.SECONDS);
                                    } else {
                                        retryCount = 0;
                                        return Observable.error(throwable);
                                    }
                                } else {
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                }).subscribe(new Consumer<MatchHostResponse>() {
                    @Override
                    public void accept(MatchHostResponse response) {
                        AnalyticsManager.getInstance().onEvent("get_match_host_success");
                        // Setting both matching and roomId is what allows cancelMatch to send a
                        // cancel request for this room.
                        matching = true;
                        roomId = response.aid;
                        Logger.log("Match", "get Match host success roomId=" + roomId);
                        getView().showMatchHost(response);
                        disposeMatchHost();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String message) {
                        // Clearing roomId here and matching below makes a later cancelMatch return
                        // without a request.
                        roomId = "";
                        AnalyticsManager.getInstance().onEvent("get_match_host_failed_code_" + code);
                        if (code != 1007) {
                            // 1007 means no host was found, which shows no message
                            getView().showMessage(message);
                        }
                        Logger.log("Match", "get Match host error");
                        matching = false;
                    }
                });
        onCommentPosted(matchDisposable);
    }

    @Override
    public void cancelMatch() {
        // No request is sent until a host lookup has succeeded, since roomId comes only from its
        // aid.
        if (!matching || TextUtils.isEmpty(roomId)) {
            return;
        }
        onCommentPosted(matchModel.cancelMatch(roomId).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse response) {
                Logger.log("Match", "cancel match success");
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
            }
        }));
    }

    /**
     * Resets the count and clears countdownDisposable after passing it to handleBindResponse,
     * which lets startCountdownTimer create a fresh timer.
     */
    public void stopCountdown() {
        timerSeconds = 0;
        handleBindResponse(countdownDisposable);
        countdownDisposable = null;
    }

    public void startCountdownTimer() {
        // Resetting before the null check means calling this while a countdown runs restarts its
        // count at 30 seconds left without creating a second timer.
        timerSeconds = 0;
        if (countdownDisposable != null) {
            return;
        }
        countdownDisposable = io.reactivex.Flowable.interval(1L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        timerSeconds++;
                        // Tick 1 shows 29, tick 30 shows 0, and tick 31 exceeds 30, so the view
                        // gets onTimeout and the countdown stops.
                        if (timerSeconds > 30) {
                            getView().onTimeout();
                            stopCountdown();
                        } else {
                            getView().showCountdown(30 - timerSeconds);
                        }
                    }
                });
        onCommentPosted(countdownDisposable);
    }

    @Override
    public void resetMatch() {
        timerSeconds = 0;
        stopCountdown();
        disposeMatchHost();
    }
}
