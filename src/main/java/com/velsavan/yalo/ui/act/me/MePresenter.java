package com.velsavan.yalo.ui.act.me;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.meta.MethodTag;
import app.net.callback.ErrorConsumer;
import app.video.core.data.remote.bean.BaseResponse;
import app.video.core.data.remote.model.CustomIdModel;
import app.video.core.data.remote.model.TalkModel;
import app.video.core.data.remote.model.UserInfoModel;
import app.video.core.data.remote.model.impl.CustomIdModelImpl;
import app.video.core.data.remote.model.impl.TalkModelImpl;
import app.video.core.data.remote.model.impl.UserInfoModelImpl;
import app.message.event.IdleEvent;
import app.video.core.mvp.presenter.BasePresenter;
import app.video.core.ui.me.contract.IMePresenter;
import app.video.core.ui.me.contract.IMeView;
import app.ui.util.TimerObservables;

import u3b43.u1729.u4068.u1729_2;

public class MePresenter extends BasePresenter<IMeView> implements IMePresenter {

    public final UserInfoModel userInfoModel;
    public CustomIdModel customIdModel;
    public TalkModel talkModel;

    public MePresenter(@NonNull final IMeView view) {
        super(view);
        // Registered once per instance and paired with the unregister in onDestroy; until that
        // runs, EventBus holds this presenter and keeps delivering IdleEvent to it.
        EventBus.getDefault().register(this);
        userInfoModel = new UserInfoModelImpl();
        customIdModel = new CustomIdModelImpl();
        talkModel = new TalkModelImpl();
        // The view gets its presenter only after all three models are assigned, so calls it makes
        // back into the presenter find them set.
        getView().setPresenter(this);
    }

    // Methods tagged with @MethodTag only run when the user is logged in; otherwise login is started.
    @Override
    @MethodTag
    public void fetchUserInfo() {
        addSubscription(userInfoModel.fetchMyInfo().ᘖ(new u1729_2<PersonalInfoResponse>() {
            @Override
            public void accept(PersonalInfoResponse personalInfoResponse) {
                getView().showPersonalInfo(personalInfoResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                // The error code is ignored here; only the message reaches the view.
                getView().onError(errorMessage);
            }
        }));
    }

    @Override
    @MethodTag
    public void acceptVideoTalk(final int userId) {
        // The video path calls updateSetting while the voice path below calls resetSetting. userId
        // is final so the callbacks can pass it to the view after the request completes.
        addSubscription(talkModel.updateSetting(userId).ᘖ(new u1729_2<BaseResponse>() {
            @Override
            public void accept(BaseResponse base) {
                getView().showCallRate(userId);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                // A failed request maps to showCallEnded, not onError.
                getView().showCallEnded();
            }
        }));
    }

    @Override
    @MethodTag
    public void acceptVoiceTalk(final int userId) {
        addSubscription(talkModel.resetSetting(userId).ᘖ(new u1729_2<BaseResponse>() {
            @Override
            public void accept(BaseResponse base) {
                getView().showCallStatus(userId);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int code, final String errorMessage) {
                // A failed request maps to showCallStarted, not onError.
                getView().showCallStarted();
            }
        }));
    }


    @MethodTag
    @Override
    public void getCustomId() {
        addSubscription(customIdModel.getCustomId().ᘖ(new u1729_2<CustomIdResponse>() {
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
        // The timer goes through addSubscription like the network calls, so it is held alongside
        // them.
        addSubscription(
                TimerObservables.timerMillis(2000)
                        .㗰(new u1729_2<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                fetchUserInfo();
                            }
                        })

        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep calling onConnectImSuccess on a destroyed presenter.
        EventBus.getDefault().unregister(this);
    }
}
