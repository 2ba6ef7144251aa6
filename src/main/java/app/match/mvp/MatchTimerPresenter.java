/*
 * Drives a match waiting screen with a repeating timer: startCountdown starts a timer built by
 * TimerObservables.intervalWithDelay, and each tick logs an analytics event and sends a
 * getHotVideos request whose outcome is ignored. cancelMatch disposes that timer and sends one
 * getNewVideos request, also ignoring the outcome. loadMatchUsers separately loads recommended
 * users into the view. timerDisposable is the state shared by startCountdown and cancelMatch.
 */
package app.match.mvp;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.UserListResponse;

import java.util.concurrent.TimeUnit;

import app.analytics.AnalyticsManager;
import app.net.callback.ErrorConsumer;
import app.network.api.RecommendApi;
import app.network.api.impl.FriendApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.net.model.EmptyResponse;
import app.ui.base.BasePresenter;
import app.ui.util.TimerObservables;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MatchTimerPresenter extends BasePresenter<MatchTimerView> implements MatchTimerActions {

    public RecommendApi model;
    /**
     * Timer from the latest startCountdown; both startCountdown and cancelMatch dispose it only
     * when it is still active.
     */
    public Disposable timerDisposable;

    public MatchTimerPresenter(@NonNull MatchTimerView view) {
        super(view);
        new UserRepositoryImpl();
        model = new FriendApiImpl();
        getView().setPresenter(this);
    }

    /**
     * Sends getHotVideos with empty success and error handlers and returns the Disposable to the
     * caller without registering it.
     */
    public final Disposable subscribeUserList() {
        return model.getHotVideos().subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse response) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
            }
        });
    }

    @Override
    public void loadMatchUsers() {
        // Success hands the whole response to the view; failure shows only the message, not the
        // code.
        onCommentPosted(model.getRecommendedUsers().subscribe(new Consumer<UserListResponse>() {
            @Override
            public void accept(UserListResponse response) {
                getView().showUserList(response);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
                getView().showError(message);
            }
        }));
    }

    @Override
    public void startCountdown() {
        // Each tick records au_start_match and then requests getHotVideos. A previous timer is
        // disposed here, and the new one is also released with the presenter's other subscriptions.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = TimerObservables.intervalWithDelay(0L, 30L, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                AnalyticsManager.getInstance().onEvent("au_start_match");
                subscribeUserList();
            }
        });
        onCommentPosted(timerDisposable);
    }

    @Override
    public void cancelMatch() {
        AnalyticsManager.getInstance().onEvent("au_cancel_match");
        // The field is not cleared after disposal; startCountdown checks isDisposed, so a later
        // start still creates a new timer.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        onCommentPosted(model.getNewVideos().subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse response) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String message) {
            }
        }));
    }
}
