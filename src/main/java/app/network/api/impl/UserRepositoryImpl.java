/*
 * Wraps the user-related endpoints of the shared API service as observables, nearly all built the
 * same way: call the endpoint, compose ResultTransformers.handleResult, then
 * RxSchedulers.applySchedulers. A few methods add steps to that chain, such as a retry on the
 * profile call, or a PersonalInfoConsumer side effect on each personal info response. fetchLink
 * instead drives an S3 upload through S3Uploader and a transfer listener, and records the latest
 * observer in a shared field. getInfoEditHeaders does no network work and builds the profile image
 * grid locally from a PersonalInfoResponse.
 */
package app.network.api.impl;

import com.velsavan.yalo.R;

import android.text.TextUtils;

import app.net.callback.ApiClientProvider;
import app.net.callback.PersonalInfoConsumer;
import app.net.callback.RetryWithDelay;
import app.network.api.UserApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import app.misc.ui.FileUtils2;
import app.ui.common2.S3Uploader;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.model.AccountResponse;
import com.velsavan.yalo.model.BindPhoneInfo;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.model.CommentsData;
import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.HomePageGiftResponse;
import com.velsavan.yalo.model.LanguageListResponse;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.TranslateAudioBean;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UploadDataBean;
import com.velsavan.yalo.model.UploadInfo;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.UserVideoListResponse;
import com.velsavan.yalo.model.bean.AutoReplyBean;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beanc.LuckyGiftResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.functions.Cancellable;

public class UserRepositoryImpl implements UserApi {
    /**
     * Holds the observer of the latest upload. Each fetchLink subscription overwrites it, while
     * each listener reads its own subscription's observer.
     */
    private TransferObserver uploadObserver;


    @Override
    public Observable<UpdateInfo> checkUpdate() {
        return ApiClientProvider.getApiService()
                .checkUpdate()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<PersonalInfoResponse> fetchMyInfo() {
        // doOnNext is placed after the scheduler transformer, so the PersonalInfoConsumer sees
        // each response after scheduling and before downstream subscribers receive it.
        return ApiClientProvider.getApiService()
                .getMyInfo()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new PersonalInfoConsumer());
    }

    @Override
    public Observable<UserInfoResponse> fetchUserInfo(String id) {
        // retryWhen sits before handleResult, so RetryWithDelay resubscribes to the raw
        // getUserProfile call on its errors, while errors raised later by handleResult are not
        // retried.
        return ApiClientProvider.getApiService()
                .getUserProfile(id)
                .retryWhen(new RetryWithDelay(4))
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<PersonalInfoResponse> getPersonalInfo(String name) {
        // Builds the same getMyInfo chain as fetchMyInfo, including the PersonalInfoConsumer step;
        // name is not sent to the service.
        return ApiClientProvider.getApiService()
                .getMyInfo()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new PersonalInfoConsumer());
    }

    @Override
    public Observable<GiftSystemResponse> getGiftSystem() {
        return ApiClientProvider.getApiService()
                .getGiftBackpack()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<UserListResponse> getUserList(String name, int page) {
        // name and page go to searchUsers unchanged; an empty name or a zero page is not checked
        // here.
        return ApiClientProvider.getApiService()
                .searchUsers(name,page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<LuckyGiftResponse> fetchLuckyGift() {
        return ApiClientProvider.getApiService()
                .getLuckyGift()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> updateUser(String json) {
        // The json string is sent as-is to setTranslateLang; it is not parsed or validated here.
        return ApiClientProvider.getApiService()
                .setTranslateLang(json)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<CustomeConfigResponse> getCustomConfig() {
        return ApiClientProvider.getApiService()
                .getJasminConfig()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Uploads the file to S3 and emits "bucket/fileName" once the transfer completes.
     */
    @Override
    public Observable<String> fetchLink(final String path) {
        // Nothing is uploaded until subscription: each subscribe starts a new upload, so
        // subscribing twice uploads the file twice.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A one-element array lets the listener and the cancellable, which can only
                // capture effectively final locals, see the observer replaced after a resume.
                final TransferObserver[] current = {S3Uploader.uploadFileByPath(path)};
                // Assigned before the null check, so the field holds null when the upload could
                // not be started.
                uploadObserver = current[0];

                // With no observer there is nothing to attach a listener to, so the observable
                // fails at once with code 10006.
                if(current[0] == null){
                    emitter.onError(new ApiException(10006, App.getInstance().getResources().getString(R.string.user_repository_impl_get_instance)));
                    return;
                }

                current[0].setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        // The id check ignores state events from other transfers; current[0] is
                        // read on each event, so after a resume it matches the resumed transfer's
                        // id.
                        if (current[0] != null && id == current[0].getId()) {
                            if(state == TransferState.COMPLETED){
                                // The emitted key is the bucket name, a slash, and the name of the
                                // file that FileUtils2 resolves for the observer's absolute path.
                                String key = current[0].getBucket()+"/"+ FileUtils2.getFile(App.getInstance(), current[0].getAbsoluteFilePath()).getName();
                                emitter.onNext(key);
                                // onComplete follows the single key, so each subscription emits at
                                // most one value.
                                emitter.onComplete();

                            }
                        }
                        // The FAILED branch does not check the id. It resumes the transfer by id,
                        // moves this same listener onto the returned observer, or emits error
                        // 10006 when no observer is returned.
                        if(state == TransferState.FAILED){
                            TransferObserver resumed = S3Uploader.resume2(id);
                            if (resumed == null) {
                                emitter.onError(new ApiException(10006, App.getInstance().getResources().getString(R.string.user_repository_impl_get_instance)));
                                return;
                            }
                            // The listener is removed from the old observer before being moved, so
                            // the failed transfer no longer calls it.
                            current[0].cleanTransferListener();
                            current[0] = resumed;
                            resumed.setTransferListener(this);
                        }
                    }

                    // Progress is not reported; only completion, failure and errors reach the
                    // emitter.
                    @Override
                    public void onProgressChanged(int i, long l, long l1) {

                    }

                    @Override
                    public void onError(int i, Exception e) {
                        // Transfer errors go to the subscriber as they are, without the resume
                        // that a FAILED state gets.
                        emitter.onError(e);


                    }
                });
                // Reads current[0] at cancel time, so disposing after a resume detaches the
                // listener from the resumed observer rather than the first one.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        current[0].cleanTransferListener();
                    }
                });
            }
        });
    }

    @Override
    public Observable<EvaluateConfigResponse> getEvaluateConfig(String userName) {
        return ApiClientProvider.getApiService()
                .getEvaluateConfig(userName)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<HomePageGiftResponse> getHomePageGifts(String userName) {
        return ApiClientProvider.getApiService()
                .getGiftProfile(userName)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * 上传数据
     */
    @Override
    public Observable<EmptyResponse> uploadData(UploadDataBean uploadDataBean) {
        return ApiClientProvider.getApiService()
                .uploadFcmToken(uploadDataBean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<LanguageListResponse> fetchLanguageList() {
        return ApiClientProvider.getApiService()
                .getLanguageList()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<AccountResponse> fetchAccount() {
        return ApiClientProvider.getApiService()
                .getAccount()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Arguments reach getVideoProfile in reverse order: userName first, then page.
     */
    @Override
    public Observable<UserVideoListResponse> getUserVideos(int page,String userName) {
        return ApiClientProvider.getApiService()
                .getVideoProfile(userName,page)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> removeUser(String userName) {
        return ApiClientProvider.getApiService()
                .uploadDailyVideo(userName)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> uploadInfo(UploadInfo info) {
        return ApiClientProvider.getApiService()
                .updateUser(info)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * Builds up to 8 header images from the banner list, plus an "add" slot while there is room.
     */
    @Override
    public Observable<List<InfoEditHeaderBean>> getInfoEditHeaders(PersonalInfoResponse data) {
        // data must be non-null, since its banner field is read directly; a null or empty banner
        // yields a list holding only the add slot.
        List<InfoEditHeaderBean> headerBeans =  new ArrayList<>();

        if(data.banner!=null && data.banner.length>0){
            // The limit counts array positions, not kept entries: empty URLs are skipped but still
            // use up one of the 8 positions, so a 10-entry banner with an empty entry at index 2
            // gives 7 images.
            for(int i = 0; i < data.banner.length && i < 8 ; i++){
                InfoEditHeaderBean headerBean = new InfoEditHeaderBean();
                headerBean.headUrl = data.banner[i];
                if(!TextUtils.isEmpty(headerBean.headUrl)){
                    // An image is marked as the head when its URL equals data.head exactly; more
                    // than one image is marked if that URL repeats.
                    headerBean.isHead = data.banner[i].equals(data.head);
                    headerBeans.add(headerBean);
                }
            }
        }

        // With 8 images there is no room and no add slot; with 7 images, as in the example above,
        // the slot brings the list to 8.
        if (headerBeans.size() < 8) {
            boolean exist = false;
            // The scan ensures at most one add slot ends up in the list.
            for(InfoEditHeaderBean headerBean : headerBeans) {
                if(headerBean.isAdd){
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                InfoEditHeaderBean headerBean = new InfoEditHeaderBean();
                headerBean.isAdd = true;
                headerBeans.add(headerBean);
            }
        }

        // Emitted synchronously with just, without the scheduler transformer that the network
        // calls use.
        return Observable.<List<InfoEditHeaderBean>>just(headerBeans);
    }

    @Override
    public Observable<EmptyResponse> postComment(CommentsData data) {
        return ApiClientProvider.getApiService()
                .uploadEvaluate(data)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<TranslateTextResponse> translateText(TranslateTextBean bean) {
        return ApiClientProvider.getApiService()
                .translateText(bean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<TranslateTextResponse> translateAudio(TranslateAudioBean bean) {
        return ApiClientProvider.getApiService()
                .translateAudio(bean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    /**
     * The AutoReplyBean is sent as the updateReply body; fetchAutoReply calls getReplyData for the
     * same bean type.
     */
    public Observable<EmptyResponse> saveAutoReply(AutoReplyBean bean) {
        return ApiClientProvider.getApiService()
                .updateReply(bean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<AutoReplyBean> fetchAutoReply() {
        return ApiClientProvider.getApiService()
                .getReplyData()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    public Observable<BindPhoneResponse> bindPhone(BindPhoneInfo info) {
        return ApiClientProvider.getApiService()
                .bindPhoneNumber(info)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
