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

import u3b43.u1729.ud9c_2;

/**
 * fetchLink is the only call here whose result is typed as a plain String instead of a response
 * model.
 */
public interface UserApi {
    ud9c_2<UpdateInfo> checkUpdate();

    ud9c_2<String> fetchLink(String url);

    ud9c_2<PersonalInfoResponse> fetchMyInfo();

    ud9c_2<UserInfoResponse> fetchUserInfo(String userId);

    ud9c_2<CustomeConfigResponse> getCustomConfig();

    ud9c_2<EvaluateConfigResponse> getEvaluateConfig(String lang);

    /**
     * Returns the same GiftSystemResponse type as GiftApi.getGifts, so a change to that model
     * affects both.
     */
    ud9c_2<GiftSystemResponse> getGiftSystem();

    ud9c_2<HomePageGiftResponse> getHomePageGifts(String device);

    /**
     * Takes a full PersonalInfoResponse rather than an id, so callers need one first, for example
     * from fetchMyInfo or getPersonalInfo.
     */
    ud9c_2<List<InfoEditHeaderBean>> getInfoEditHeaders(PersonalInfoResponse personalInfoResponse);

    ud9c_2<PersonalInfoResponse> getPersonalInfo(String lang);

    ud9c_2<UserListResponse> getUserList(String ids, int time);

    ud9c_2<UserVideoListResponse> getUserVideos(int order, String userId);

    ud9c_2<EmptyResponse> postComment(CommentsData commentsData);

    ud9c_2<EmptyResponse> removeUser(String userToken);

    /**
     * translateAudio and translateText share TranslateTextResponse, so a change to that model
     * affects both.
     */
    ud9c_2<TranslateTextResponse> translateAudio(TranslateAudioBean translateAudioBean);

    ud9c_2<TranslateTextResponse> translateText(TranslateTextBean translateTextBean);

    ud9c_2<EmptyResponse> updateUser(String id);

    ud9c_2<EmptyResponse> uploadData(UploadDataBean uploadDataBean);

    ud9c_2<EmptyResponse> uploadInfo(UploadInfo uploadInfo);
}
