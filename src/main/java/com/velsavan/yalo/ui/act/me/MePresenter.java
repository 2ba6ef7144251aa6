/*
 * Presenter for a CallView that links the view to three network APIs and to the default EventBus.
 * The constructor registers it on the bus, builds one implementation of each API and hands itself
 * to the view. Each action subscribes to one API call, passes success or failure to a matching
 * view method and keeps the subscription through addSubscription. An IdleEvent posted on the bus
 * schedules a delayed fetchUserInfo. onDestroy undoes the bus registration made in the
 * constructor.
 */
package com.velsavan.yalo.ui.act.me;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.meta.MethodTag;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.ChatApi;
import app.network.api.SettingsApi;
import app.network.api.UserApi;
import app.network.api.impl.ChatApiImpl;
import app.network.api.impl.SettingsApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.message.event.IdleEvent;
import app.ui.base.BasePresenter;
import app.call.CallPresenter;
import app.call.CallView;
import app.ui.util.TimerObservables;

import io.reactivex.functions.Consumer;

public class MePresenter extends BasePresenter<CallView> implements CallPresenter {

    public final UserApi userInfoModel;
    public ChatApi customIdModel;
    public SettingsApi talkModel;

    public MePresenter(@NonNull final CallView view) {
        super(view);
        // This registration is paired with the unregister call in onDestroy; without that call the
        // default bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);
        userInfoModel = new UserRepositoryImpl();
        customIdModel = new ChatApiImpl();
        talkModel = new SettingsApiImpl();
        // The view gets this presenter only after all three API fields are assigned, so calls it
        // makes back into the presenter find them set.
        getView().setPresenter(this);
    }

    // Methods tagged with @MethodTag only run when the user is logged in; otherwise login is started.
    @Override
    @MethodTag
    public void fetchUserInfo() {
        // On success the whole response goes to showPersonalInfo; on failure only the message
        // reaches the view and the numeric code is dropped.
        addSubscription(userInfoModel.fetchMyInfo().subscribe(new Consumer<PersonalInfoResponse>() {
            @Override
            public void accept(PersonalInfoResponse personalInfoResponse) {
                getView().showPersonalInfo(personalInfoResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                getView().onError(errorMessage);
            }
        }));
    }

    @Override
    @MethodTag
    public void acceptVideoTalk(final int userId) {
        // On success userId is passed to showCallRate, while an error calls showCallEnded with no
        // arguments, ignoring both code and message.
        addSubscription(talkModel.updateSetting(userId).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse base) {
                getView().showCallRate(userId);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                getView().showCallEnded();
            }
        }));
    }

    @Override
    @MethodTag
    public void acceptVoiceTalk(final int userId) {
        // Same shape as acceptVideoTalk but against resetSetting: success passes userId to
        // showCallStatus, and an error calls showCallStarted.
        addSubscription(talkModel.resetSetting(userId).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse base) {
                getView().showCallStatus(userId);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                getView().showCallStarted();
            }
        }));
    }


    @MethodTag
    @Override
    public void getCustomId() {
        // Follows fetchUserInfo: success passes the response to showCustomId, and failure sends
        // only the message to onError.
        addSubscription(customIdModel.getCustomId().subscribe(new Consumer<CustomIdResponse>() {
            @Override
            public void accept(CustomIdResponse customIdResponse) {
                getView().showCustomId(customIdResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                getView().onError(errorMessage);
            }
        }));
    }

    // Refreshes the user info two seconds after the IM connection succeeds.
    @Subscribe
    public void onConnectImSuccess(final IdleEvent event) {
        // Only a success consumer is given and the emitted Long is unused, because the tick itself
        // is the signal; the refreshed fetchUserInfo still carries its @MethodTag.
        addSubscription(
                TimerObservables.timerMillis(2000)
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                fetchUserInfo();
                            }
                        })

        );
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then this presenter leaves the bus.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
