/*
 * Drives a video detail screen: the constructor creates the video, relation and call API clients
 * and registers this presenter with the view, after which each action subscribes to one API call,
 * hands the subscription to addDisposable and reports the outcome to the view. follow first passes
 * through a login check: its join point reaches followAdvice, which reads the MethodTag annotation
 * on follow and either runs followBody or hands the annotation's userDefine value to LoginManager.
 * Errors reach the view through ErrorConsumer's onError2 as a code and a message.
 */
package com.velsavan.yalo.ui.act.main.home;

import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.VideoInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.CallApi;
import app.network.api.RelationApi;
import app.network.api.VideoApi;
import app.network.api.impl.CallApiImpl;
import app.client.core.net.http.api.impl.PaymentApiImpl;
import app.network.api.impl.UserRelationApiImpl;
import app.network.api.impl.VideoApiImpl;
import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.ui.base.BasePresenter;
import app.ui.contract.VideoDetailPresenter;
import app.ui.contract.VideoDetailView;

import io.reactivex.functions.Consumer;

public class VideoPayPresenter
        extends BasePresenter<VideoDetailView>
        implements VideoDetailPresenter {

    /**
     * Static part for follow(String), built once in the static initializer and reused by every
     * follow call.
     */
    public static JoinPoint.StaticPart followJoinPoint;

    public VideoApi payModel;
    public RelationApi service;
    public CallApi scheduler;

    static {
        initJoinPoints();
    }

    public VideoPayPresenter(VideoDetailView view) {
        super(view);
        new PaymentApiImpl();
        payModel = new VideoApiImpl();
        service = new UserRelationApiImpl();
        scheduler = new CallApiImpl();
        // Called last so the API fields are already set if the view starts an action from inside
        // setPresenter.
        getView().setPresenter(this);

    }

    // runs follow only for a logged-in user, otherwise opens the login flow
    public static final void followAdvice(VideoPayPresenter presenter, String aid, JoinPoint joinPoint,
            LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        // If the signature or its method cannot be resolved, follow runs without any login check.
        if (signature != null && signature.getMethod() != null) {
            MethodTag annotation = signature.getMethod().getAnnotation(MethodTag.class);
            // Without a MethodTag on the method, the advice returns and no follow request is sent.
            if (annotation == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                followBody(presenter, aid, proceedingJoinPoint);
            } else {
                // For follow the value passed is 1, taken from its MethodTag.
                LoginManager.getInstance().handleUserDefine(annotation.userDefine());
            }
        } else {
            followBody(presenter, aid, proceedingJoinPoint);
        }
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("VideoPayPresenter.java", VideoPayPresenter.class);
        followJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "follow", "com.velsavan.yalo.ui.act.main.home.VideoPayPresenter",
                "java.lang.String", "aid", "", "void"), 56);
    }

    @Override
    @MethodTag(userDefine = 1)
    public void follow(String aid) {
        JoinPoint joinPoint = Factory.makeJP(followJoinPoint, this, this, aid);
        followAdvice(this, aid, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public static final void followBody(VideoPayPresenter presenter, String aid, JoinPoint joinPoint) {
        // Loading is cleared on both the success and the error path, so each follow call shows and
        // hides it once.
        presenter.getView().showLoading(2);
        presenter.addDisposable(presenter.service.follow(aid)
                .subscribe(response -> {
                    presenter.getView().hideLoading();
                    presenter.getView().showFollowed();
                }, new ErrorConsumer(){
                    @Override
                    public void onError2(int code, String msg) {
                        presenter.getView().hideLoading();
                        // Code 102 gets its own view callback, onFollowRestricted; every other
                        // error code goes to showError with its message.
                        if (code == 102){
                            presenter.getView().onFollowRestricted();
                        } else {
                            presenter.getView().showError(code,msg);
                        }
                    }
                }));
    }

    @Override
    public void block(String videoId, String blocked) {
        // blocked is forwarded unchanged as the second argument of updateVideo; success only
        // triggers onVideoUpdated and carries no data.
        addDisposable(payModel.updateVideo(videoId,blocked)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        getView().onVideoUpdated();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        getView().showError(code,msg);
                    }
                }));
    }

    @Override
    public void loadVideo(String vid) {
        // The fetched VideoInfo goes straight to showVideoInfo; errors reach showError.
        addDisposable(payModel.getVideoInfo(vid)
                .subscribe(new Consumer<VideoInfo>() {
                    @Override
                    public void accept(VideoInfo videoInfo) throws Exception {
                        getView().showVideoInfo(videoInfo);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        getView().showError(code,msg);
                    }
                }));
    }

    @Override
    public void sendComment(String vid, String fid,int state) {
        // Sends vid, fid and state to updateVideoStatus. Success calls showUnfollowed and
        // failures go to showError.
        addDisposable(payModel
                .updateVideoStatus(vid,fid,state)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse emptyResponse) throws Exception {
                        getView().showUnfollowed();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        getView().showError(code,msg);
                    }
                }));
    }

    @Override
    public void refresh() {
        // Only a success consumer is given, so an error from endCall never reaches the view and
        // falls to RxJava's global error handler.
        addDisposable(scheduler.endCall().subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse emptyResponse) throws Exception {
                // result is not used
            }
        }));
    }

}
