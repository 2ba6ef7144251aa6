/*
 * Presenter for a user's home page that drives a UserProfileView: most actions start an RxJava
 * request on one of the three repositories built in the constructor, register the subscription
 * with the base presenter, and pass the result or error code back to the view. follow and unFollow
 * go through AspectJ join points, so a login check runs before the real request in doFollow or
 * doUnFollow. openUserVideos copies a picked video into app storage and uploads it with
 * S3Uploader. Each TransferObserver it gets is kept in uploadObservers so that onDestroy can
 * cancel it.
 */
package com.velsavan.yalo.ui.act.main.home.homepage;

import com.velsavan.yalo.R;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.LoginManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.runtime.reflect.Factory;

import app.net.model.EmptyResponse;
import app.net.callback.ErrorConsumer;
import app.network.api.RelationApi;
import app.network.api.UserApi;
import app.network.api.VideoApi;
import app.common.core.data.net.api.impl.ApiHelper;
import app.network.api.impl.UserRelationApiImpl;
import app.network.api.impl.UserRepositoryImpl;
import app.network.api.impl.VideoApiImpl;
import app.meta.MethodTag;
import app.login.LoginCheckAspect;
import app.ui.util.ToastUtils;
import app.ui.common2.S3Uploader;
import app.misc.ui.FileUtils2;
import app.util.log.Logger;
import app.ui.base.BasePresenter;
import app.userprofile.mvp.UserProfileActions;
import app.userprofile.mvp.UserProfileView;

import io.reactivex.functions.Consumer;

public class HomePagePresenter extends BasePresenter<UserProfileView> implements UserProfileActions {

  /**
   * Static join-point descriptions for follow and unFollow, shared by all instances and filled
   * once by the static initializer; each call wraps them in a fresh JoinPoint.
   */
  public static JoinPoint.StaticPart followStaticPart;
  public static JoinPoint.StaticPart unFollowStaticPart;
  public UserApi homeRepository;
  public VideoApi videoRepository;
  public RelationApi followRepository;
  /**
   * Every transfer started by openUserVideos is added here, and onDestroy walks this list to
   * cancel them.
   */
  public List<TransferObserver> uploadObservers;

  static {
    // This must run before any follow or unFollow call, since both read these static parts.
    initStaticParts();
  }

  public HomePagePresenter(UserProfileView view) {
    super(view);
    homeRepository = new UserRepositoryImpl();
    videoRepository = new VideoApiImpl();
    followRepository = new UserRelationApiImpl();

    new ApiHelper();
    uploadObservers = new ArrayList<>();
    // Hands this presenter back to the view; getView depends on the view stored by super(view), so
    // this call has to come after it.
    getView().setPresenter(this);
  }

  public static void initStaticParts() {
    Factory factory = new Factory("HomePagePresenter.java", HomePagePresenter.class);
    followStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "follow", "com.velsavan.yalo.ui.act.main.home.homepage.HomePagePresenter",
            "java.lang.String", "aid", "", "void"), 89);
    unFollowStaticPart = factory.makeSJP("method-execution",
        factory.makeMethodSig("1", "unFollow", "com.velsavan.yalo.ui.act.main.home.homepage.HomePagePresenter",
            "java.lang.String", "aid", "", "void"), 108);
  }

  @MethodTag(userDefine = 1)
  @Override public void follow(final String aid) {
    // The join point carries this presenter as both this and target, with aid as its only
    // argument; aroundFollow reads the method signature from it to find the MethodTag.
    JoinPoint followJoinPoint = Factory.makeJP(followStaticPart, this, this, aid);
    aroundFollow(this, aid, followJoinPoint, LoginCheckAspect.getInstance(),
        (ProceedingJoinPoint) followJoinPoint);
  }

  @MethodTag(userDefine = 1) @Override public void unFollow(String aid) {
    // Built the same way as in follow, so aroundUnFollow can look up the MethodTag on unFollow.
    JoinPoint unFollowJoinPoint = Factory.makeJP(unFollowStaticPart, this, this, aid);
    aroundUnFollow(this, aid, unFollowJoinPoint, LoginCheckAspect.getInstance(),
        (ProceedingJoinPoint) unFollowJoinPoint);
  }

  @Override public void onDestroy() {
    // Each upload is cancelled by observer id and its listener is cleared before the base
    // teardown, so the listener set in openUserVideos stops calling into the view.
    if (!uploadObservers.isEmpty()) {
      for (TransferObserver observer : uploadObservers) {
        S3Uploader.cancel2(observer.getId());
        observer.cleanTransferListener();
      }
    }

    super.onDestroy();
  }

  // Follows only for a logged-in user; otherwise passes the tag's userDefine to the login manager.
  public static final void aroundFollow(HomePagePresenter target, String aid, JoinPoint jp,
      LoginCheckAspect loginAspect, ProceedingJoinPoint pjp) {

    MethodSignature signature = (MethodSignature) pjp.getSignature();

    // If no Method can be resolved, the follow goes ahead with no login check at all.
    if (signature == null || signature.getMethod() == null) {
      doFollow(target, aid, pjp);
      return;
    }

    Method method = signature.getMethod();
    MethodTag methodTag = method.getAnnotation(MethodTag.class);
    // A method without MethodTag does nothing: it neither follows nor asks the user to log in.
    if (methodTag == null) {
      return;
    }

    boolean isLogin = LoginManager.getInstance().isLoggedIn();
    if (isLogin) {
      doFollow(target, aid, pjp);
    } else {
      LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
    }
  }

  // Unfollows only for a logged-in user; otherwise passes the tag's userDefine to the login manager.
  public static final void aroundUnFollow(HomePagePresenter target, String aid, JoinPoint jp,
      LoginCheckAspect loginAspect, ProceedingJoinPoint pjp) {

    MethodSignature signature = (MethodSignature) pjp.getSignature();

    // Mirrors aroundFollow: a missing signature or Method skips the login check, and a missing
    // MethodTag drops the call.
    if (signature == null || signature.getMethod() == null) {
      doUnFollow(target, aid, pjp);
      return;
    }

    Method method = signature.getMethod();
    MethodTag methodTag = method.getAnnotation(MethodTag.class);
    if (methodTag == null) {
      return;
    }

    boolean isLogin = LoginManager.getInstance().isLoggedIn();
    if (isLogin) {
      doUnFollow(target, aid, pjp);
    } else {
      LoginManager.getInstance().handleUserDefine(methodTag.userDefine());
    }
  }

  @Override public void fetchUserInfo(String videoId) {
    // The view is set to follow state 1 before the request is sent; both outcomes then call
    // showLoading.
    getView().showFollowState(1);
    addSubscription(videoRepository.deleteVideo(videoId).subscribe(videoResponse -> {
      getView().showLoading();
      getView().showEmpty();
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        getView().showLoading();
        getView().showError(code, msg);
      }
    }));
  }

  @Override public void loadGiftList(String uid) {
    getView().showFollowState(1);
    addSubscription(homeRepository.fetchUserInfo(uid).subscribe(userInfoResponse -> {
      getView().showLoading();
      getView().showUserInfo(userInfoResponse);
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        getView().showLoading();
        getView().showError(code, msg);
      }
    }));
  }

  @Override public void loadVideoList(String uid) {
    // On failure nothing reaches the view, because the error callback is empty.
    addSubscription(homeRepository.getHomePageGifts(uid).subscribe(giftResponse -> {
      getView().showGiftInfo(giftResponse);
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
      }
    }));
  }

  /**
   * position is passed unchanged to showLikeCount; when called from the upload listener, it holds
   * the transfer id.
   */
  public final void submitUploadedVideo(int position, String vid) {
    addSubscription(videoRepository.likeVideo(vid).subscribe(emptyResponse -> {
      getView().showLikeCount(position);
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        getView().showError(code, msg);
      }
    }));
  }

  public static final void doFollow(HomePagePresenter target, String aid, JoinPoint jp) {
    target.addSubscription(target.followRepository.follow(aid).subscribe(response -> {
      target.getView().showLoading3();
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        // Error code 102 only hides the loading indicator; any other code is shown as an error.
        if (code == 102) {
          target.getView().hideLoading3();
        } else {
          target.getView().showError(code, msg);
        }
      }
    }));
  }

  public static final void doUnFollow(HomePagePresenter target, String aid, JoinPoint jp) {
    // The view shows follow state 2 before the request is sent.
    target.getView().showFollowState(2);
    target.addSubscription(target.followRepository.unFollow(aid).subscribe(response -> {
      target.getView().showLoading();
      target.getView().onLoadComplete();
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        target.getView().showLoading();
        target.getView().showError(code, msg);
      }
    }));
  }

  @Override
  public void openUserVideos(final Context context, final String path) {
    // videos over 20 MB are rejected
    if (FileUtils2.getFileSize(path) > 20971520L) {
      ToastUtils.showToast(context.getString(R.string.home_page_presenter_show_toast));
      return;
    }

    // getExternalFilesDir can return null when external storage is unavailable, and the upload
    // needs this directory to hold its copy.
    File videoDir = context.getExternalFilesDir("video");
    if (videoDir == null || !videoDir.exists()) {
      getView().showToast("Invalid file");
      return;
    }

    final String fileName = FileUtils2.getFileName(path);
    // For example, a source path ending in a.mp4 becomes videoDir's absolute path plus the
    // separator plus a.mp4.
    String destinationPath = videoDir.getAbsolutePath() + File.separatorChar + fileName;

    FileUtils2.copyFile(path, destinationPath);
    File photoFile = new File(destinationPath);
    // Success of the copy is judged by checking the destination file; a missing file or a
    // directory with that name ends in the "Invalid file" toast.
    if (!photoFile.isDirectory() && photoFile.exists()) {
      File file = new File(destinationPath);
      TransferObserver observer = S3Uploader.uploadVideo(file);
      // A null observer means no upload started, so nothing is tracked or listened to.
      if (observer == null) return;
      uploadObservers.add(observer);

      observer.setTransferListener(new TransferListener() {

        // int id is observer ID
        @Override public void onStateChanged(int id, TransferState state) {
          if (observer == null) return;
          // Events for any other transfer id are ignored.
          if (id != observer.getId()) return;

          if (state == TransferState.COMPLETED) {
            File resolvedFile = FileUtils2.resolveFile(App.getInstance(), observer.getAbsoluteFilePath());
            String tempFileName = resolvedFile.getName();
            // For example, bucket "videos" and resolved name "a.mp4" give the key "videos/a.mp4",
            // which is submitted with the transfer id as position.
            String fileNameKey = observer.getBucket() + "/" + tempFileName;
            Logger.info("  = " + fileNameKey);
            submitUploadedVideo(id, fileNameKey);
          } else if (state == TransferState.IN_PROGRESS) {
            getView().showGiftCount(id);
          } else if (state == TransferState.FAILED) {
            getView().showToast(context.getString(R.string.home_page_presenter_show_toast_2));
          } else if (state == TransferState.CANCELED) {
            Logger.info("upload video cancel");
          }
        }

        @Override public void onProgressChanged(int id, long current, long total) {
          // For example, current 5242880 of total 20971520 gives 25.0; because this is double
          // division, a total of 0 logs NaN or Infinity instead of throwing. Only the log uses the
          // percent; the view gets the raw byte counts.
          double percent = (double) current * 100.0D / (double) total;
          Logger.debug("id=" + id + " " + percent + "%");

          getView().showCounts(id, current, total);
        }

        @Override public void onError(int id, Exception ex) {
          // An error shows the same toast as the FAILED state and also logs the exception.
          getView().showToast(context.getString(R.string.home_page_presenter_show_toast_2));
          Logger.info("upload video error ex=" + ex);
        }
      });
    } else {
      getView().showToast("Invalid file");
    }
  }

  @Override public void onFollowResult(boolean isRefresh, int position, String uid) {
    // position and uid go to getUserVideos as given, isRefresh is passed untouched to
    // showVideoList, and errors are ignored.
    addSubscription(homeRepository.getUserVideos(position, uid).subscribe(videoListResponse -> {
      getView().showVideoList(isRefresh, videoListResponse);
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
      }
    }));
  }

  @Override public void updateFollowState(String uid, final int state) {
    // hideLoading runs before the request, and both outcomes call showLoading.
    getView().hideLoading();
    addSubscription(followRepository.updateRelation(uid, state).subscribe(new Consumer<EmptyResponse>() {
      @Override public void accept(EmptyResponse response) {
        getView().showLoading();
        // State 1 maps to 1; any other state, such as 2, maps to 0.
        getView().showVideoCount(state == 1 ? 1 : 0);
      }
    }, new ErrorConsumer() {
      @Override public void onError2(int code, final String msg) {
        getView().showLoading();
        getView().showError2(code, msg);
      }
    }));
  }

  @Override public void startChat(final Context context, String uid, String reason, String desc) {
    getView().hideLoading();
    // Success and failure show the same toast and both call showLoading, so the view makes no
    // distinction between them.
    addSubscription(followRepository.reportUser(uid, reason, desc).subscribe(new Consumer<EmptyResponse>() {
      @Override public void accept(EmptyResponse emptyResponse) {
        ToastUtils.showToast(context.getString(R.string.video_chat_presenter_show_toast));
        getView().showLoading();
      }
    }, new ErrorConsumer() {
      @Override public void onError2(int code, String msg) {
        ToastUtils.showToast(context.getString(R.string.video_chat_presenter_show_toast));
        getView().showLoading();
      }
    }));
  }
}
