/*
 * Declares user-related operations as RxJava Observables: update checks, profile and config
 * fetches, gift listings, user and video queries, translation, and uploads. getInfoEditHeaders
 * needs a PersonalInfoResponse, which fetchMyInfo or getPersonalInfo supply, so one of those must
 * complete before it is called.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.CommentsData;
import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.HomePageGiftResponse;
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
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;

import java.util.List;

import io.reactivex.Observable;

public interface UserApi {
    Observable<UpdateInfo> checkUpdate();

    /**
     * The only method here whose Observable carries a raw String rather than a model type.
     */
    Observable<String> fetchLink(String url);

    Observable<PersonalInfoResponse> fetchMyInfo();

    Observable<UserInfoResponse> fetchUserInfo(String userId);

    Observable<CustomeConfigResponse> getCustomConfig();

    Observable<EvaluateConfigResponse> getEvaluateConfig(String lang);

    /**
     * Returns the same GiftSystemResponse type as GiftApi.getGifts.
     */
    Observable<GiftSystemResponse> getGiftSystem();

    Observable<HomePageGiftResponse> getHomePageGifts(String device);

    Observable<List<InfoEditHeaderBean>> getInfoEditHeaders(PersonalInfoResponse personalInfoResponse);

    Observable<PersonalInfoResponse> getPersonalInfo(String lang);

    /**
     * ids is a single String even though the name is plural; time is a bare int.
     */
    Observable<UserListResponse> getUserList(String ids, int time);

    Observable<UserVideoListResponse> getUserVideos(int order, String userId);

    Observable<EmptyResponse> postComment(CommentsData commentsData);

    /**
     * removeUser takes a token while updateUser takes an id, both plain Strings the compiler
     * cannot tell apart.
     */
    Observable<EmptyResponse> removeUser(String userToken);

    /**
     * Audio and text translation both come back as TranslateTextResponse.
     */
    Observable<TranslateTextResponse> translateAudio(TranslateAudioBean translateAudioBean);

    Observable<TranslateTextResponse> translateText(TranslateTextBean translateTextBean);

    Observable<EmptyResponse> updateUser(String id);

    Observable<EmptyResponse> uploadData(UploadDataBean uploadDataBean);

    Observable<EmptyResponse> uploadInfo(UploadInfo uploadInfo);
}
