/*
 * Presenter for the chat screen: it turns the view's requests into calls on ChatApi and UserApi,
 * subscribes to each result stream and reports success or failure back to the ChatView, handing
 * every subscription to onCommentPosted. getChatHistoryList and fetchUserInfo are each routed
 * through a login gate that runs their Body method only for a logged-in user. Media uploads go
 * through S3Uploader. Their TransferObservers are collected in a list so onDestroy can cancel them
 * and drop their listeners.
 */
package com.velsavan.yalo.ui.act.msg.chat;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;
import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.TranslateAudioBean;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.beane.SendMsgResponse;

import app.login.LoginCheckAspect;
import app.meta.MethodTag;
import app.chat.presenter.chat.ChatPresenter2;
import app.chat.presenter.chat.ChatView;
import app.net.callback.ErrorConsumer;
import app.network.api.ChatApi;
import app.network.api.UserApi;
import app.common.core.data.net.api.impl.ApiHelper;
import app.network.api.impl.ChatApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.network.util.JsonUtils;
import app.net.model.EmptyResponse;
import app.ui.base.BasePresenter;
import app.misc.ui.FileUtils2;
import app.ui.common2.S3Uploader;
import app.util.log.Logger;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class ChatPresenter extends BasePresenter<ChatView> implements ChatPresenter2 {

    /**
     * Static description of fetchUserInfo, created by initJoinPoints from the static initializer.
     */
    public static JoinPoint.StaticPart fetchUserInfoStaticPart;

    /**
     * Static description of getChatHistoryList, created by initJoinPoints from the static
     * initializer.
     */
    public static JoinPoint.StaticPart getChatHistoryListStaticPart;

    /**
     * Source of chat history, text sending and message deletion; set in the constructor.
     */
    public ChatApi chatModel;

    /**
     * Source of user info and both translation calls; set in the constructor.
     */
    public UserApi userModel;

    static {
        initJoinPoints();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each upload that sendImage started is cancelled by id and stripped of its listener, so
        // no upload callback reaches the view after destroy.
        for (TransferObserver transferObserver : transferObservers) {
            S3Uploader.cancel2(transferObserver.getId());
            transferObserver.cleanTransferListener();
        }
    }

    /**
     * Every TransferObserver that sendImage obtained; entries are only ever added, and onDestroy
     * walks them all.
     */
    public List<TransferObserver> transferObservers = new ArrayList<>();

    public ChatPresenter(ChatView view) {
        super(view);
        chatModel = new ChatApiImpl();
        userModel = new UserRepositoryImpl();
        new ApiHelper();
        // Registers this presenter with the view, which lets the view call back into it.
        getView().setPresenter(this);
    }

    public static void initJoinPoints() {
        Factory factory = new Factory("ChatPresenter.java", ChatPresenter.class);
        getChatHistoryListStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getChatHistoryList", "com.velsavan.yalo.ui.act.msg.chat.ChatPresenter", "int:java.lang.String:boolean", "page:aid:isRefresh", "", "void"), 60);
        fetchUserInfoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchUserInfo", "com.velsavan.yalo.ui.act.msg.chat.ChatPresenter", "java.lang.String", "aid", "", "void"), 78);
    }

    @MethodTag()
    @Override
    public void getChatHistoryList(int page,String aid, boolean isRefresh) {
        // Boxes page and isRefresh into the join point; aroundGetChatHistoryList reads its method
        // signature to look up MethodTag.
        JoinPoint joinPoint = Factory.makeJP(getChatHistoryListStaticPart, this, this, new Object[]{Conversions.intObject(page), aid, Conversions.booleanObject(isRefresh)});
        aroundGetChatHistoryList(this, page, aid, isRefresh, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the method only when the user is logged in, otherwise asks for a login.
    public static final void aroundGetChatHistoryList(ChatPresenter presenter, int page, String aid, boolean isRefresh, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // When the signature's method has no MethodTag the request is silently skipped. With a
        // tag, a logged-out user gets handleUserDefine with the tag's userDefine value instead of
        // the request.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
            if (methodTag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                getChatHistoryListBody(presenter, page, aid, isRefresh, proceedingJoinPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
            }
        } else {
            // Without a usable signature or method the gate is bypassed, and the request runs
            // whatever the login state.
            getChatHistoryListBody(presenter, page, aid, isRefresh, proceedingJoinPoint);
        }
    }

    public static final void getChatHistoryListBody(ChatPresenter presenter, int page, String aid, boolean isRefresh, JoinPoint joinPoint) {
        // isRefresh is not sent to the server; it is only handed to showChatHistory along with the
        // response, while page and aid go to getChatHistory.
        presenter.onCommentPosted(presenter.chatModel.getChatHistory(page,aid).subscribe(new Consumer<ChatHistoryResponse>() {
            @Override
            public void accept(ChatHistoryResponse data) {
                presenter.getView().showChatHistory(isRefresh,data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                presenter.getView().showError(errorCode, error);
            }
        }));
    }

    @Override
    public void sendVoice(String msgId) {
        onCommentPosted(chatModel.deleteChat(msgId).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse data) {
                getView().onVoiceSent();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                getView().showError(errorCode, error);
            }
        }));
    }

    @Override
    @MethodTag
    public void fetchUserInfo(String aid) {
        // aid is the only argument captured in the join point.
        JoinPoint joinPoint = Factory.makeJP(fetchUserInfoStaticPart, this, this, aid);
        aroundFetchUserInfo(this, aid, joinPoint, LoginCheckAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the method only when the user is logged in, otherwise asks for a login.
    public static final void aroundFetchUserInfo(ChatPresenter presenter, String aid, JoinPoint joinPoint, LoginCheckAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Same gate as aroundGetChatHistoryList: no MethodTag means nothing runs, a logged-out
        // user goes to handleUserDefine, and a missing signature or method lets the body run
        // unguarded.
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        if (signature != null && signature.getMethod() != null) {
            MethodTag methodTag = signature.getMethod().getAnnotation(MethodTag.class);
            if (methodTag == null) {
                return;
            }
            if (LoginManager.getInstance().isLoggedIn()) {
                fetchUserInfoBody(presenter, aid, proceedingJoinPoint);
            } else {
                LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
            }
        } else {
            fetchUserInfoBody(presenter, aid, proceedingJoinPoint);
        }
    }

    public static final void fetchUserInfoBody(ChatPresenter presenter, String aid, JoinPoint joinPoint) {
        presenter.onCommentPosted(presenter.userModel.fetchUserInfo(aid).subscribe(new Consumer<UserInfoResponse>() {
            @Override
            public void accept(UserInfoResponse data) {
                presenter.getView().showUserInfo(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                presenter.getView().showError(errorCode, error);
            }
        }));
    }

    @Override
    public void sendText(SendTextBean sendTextBean) {
        // The request bean is logged as JSON before it is sent.
        Logger.log("SendMsg-POST",JsonUtils.toJson(sendTextBean));
        onCommentPosted(chatModel.sendText(sendTextBean).subscribe(new Consumer<SendMsgResponse>() {
            @Override
            public void accept(SendMsgResponse data) {
                // The server's message id is written into the same bean the view passed in, so
                // onTextSent receives that bean now carrying mid.
                sendTextBean.mid = data.mid;
                getView().onTextSent(sendTextBean);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                // On failure the view gets both the generic error and the unsent bean, so it can
                // mark that specific message.
                getView().showError(errorCode, error);
                getView().onTextSendFailed(sendTextBean);
            }
        }));
    }

    @Override
    public void sendImage(String path, long create) {
        // A null observer means the upload never started. The view is told at once with the create
        // value, and nothing is tracked.
        TransferObserver transferObserver = S3Uploader.uploadVideo(new File(path));
        if (transferObserver == null) {
            getView().onUploadFailed(create);
            return;
        }
        // Tracked before the listener is attached, so onDestroy can cancel it even if no callback
        // ever fires.
        transferObservers.add(transferObserver);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                if (transferObserver == null){
                    return;
                }
                // Ignores callbacks for any other transfer id.
                if (id != transferObserver.getId()){
                    return;
                }
                if (state == TransferState.COMPLETED) {
                    // The remote path is the bucket plus the name of the file that
                    // FileUtils2.getFile returns for the local path; with bucket media and file
                    // clip.mp4 it is media/clip.mp4.
                    String remoteFilePath =   transferObserver.getBucket()+"/"+ FileUtils2.getFile(App.getInstance(), transferObserver.getAbsoluteFilePath()).getName();
                    Logger.info("  = " + remoteFilePath);
                    getView().onVideoUploaded(remoteFilePath,create);
                } else if (state == TransferState.IN_PROGRESS) {
                    // 上传进度中
                } else if (state == TransferState.FAILED) {
                    getView().onUploadFailed(create);
                } else if (state == TransferState.CANCELED) {
                    // A cancelled transfer is only logged; the view hears nothing.
                    Logger.info("upload video cancel");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Percentage as a double: 512 of 2048 bytes gives 25.0. With bytesTotal 0 the
                // division yields NaN or Infinity rather than throwing, and the value is only
                // logged.
                double progress = (double) bytesCurrent * 100.0 / (double) bytesTotal;
                Logger.debug("id=" + id + " " + progress + "%");
            }

            @Override
            public void onError(int id, Exception ex) {
                // create is passed back on every failure path, so the view can match the report to
                // the message it started.
                getView().onUploadFailed(create);
                Logger.info("upload video error ex="+ex);
            }
        });
    }

    @Override
    public void translateText(TranslateTextBean translateTextBean) {
        // Failure reports only the message id to the view, not the error code or text.
        onCommentPosted(userModel.translateText(translateTextBean).subscribe(new Consumer<TranslateTextResponse>() {
            @Override
            public void accept(TranslateTextResponse data) {
                getView().showTranslatedText(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                getView().onTranslateFailed(translateTextBean.msgId);
            }
        }));
    }

    @Override
    public void translateAudio(TranslateAudioBean translateAudioBean) {
        // Audio translation yields the same TranslateTextResponse and reuses showTranslatedText,
        // so the view shows both kinds alike. Failures likewise report only msgId.
        onCommentPosted(userModel.translateAudio(translateAudioBean).subscribe(new Consumer<TranslateTextResponse>() {
            @Override
            public void accept(TranslateTextResponse data) {
                getView().showTranslatedText(data);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(final int errorCode, final String error) {
                getView().onTranslateFailed(translateAudioBean.msgId);
            }
        }));
    }
}
