/*
 * Declares the app's server API for Retrofit: each method maps to one HTTP request, and calling it
 * on the proxy from ApiClientProvider.getApiService builds that request. Most methods return
 * Observable<BaseResponse<T>>, so nothing is sent until the Observable is subscribed, and Gson
 * parses the JSON reply into the wrapper with T as its payload. Parameters marked @Query go into
 * the URL, @Body objects are written as JSON by the Gson converter, and GET replies can be served
 * from the client's disk cache when the response headers allow it.
 */
package app.net.callback;

import com.velsavan.yalo.model.AccountResponse;
import com.velsavan.yalo.model.BindPhoneInfo;
import com.velsavan.yalo.model.BindPhoneResponse;
import com.velsavan.yalo.model.BlockListResponse;
import com.velsavan.yalo.model.CallsRecordResponse;
import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.CheckInConfigResponse;
import com.velsavan.yalo.model.CommentsData;
import com.velsavan.yalo.model.EvaluateConfigResponse;
import com.velsavan.yalo.model.HomePageGiftResponse;
import com.velsavan.yalo.model.LanguageListResponse;
import com.velsavan.yalo.model.LoginInfo;
import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.PayOrderPatchResponse;
import com.velsavan.yalo.model.PaypalResponse;
import com.velsavan.yalo.model.PaypallinkBean;
import com.velsavan.yalo.model.PaytmResponse;
import com.velsavan.yalo.model.PaytmlinkBean;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.PremiumItemResponse;
import com.velsavan.yalo.model.RankResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.TranslateAudioBean;
import com.velsavan.yalo.model.TranslateTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UPIResponse;
import com.velsavan.yalo.model.UPIVerifyResponse;
import com.velsavan.yalo.model.UPIlinkBean;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.UnlockVideoModel;
import com.velsavan.yalo.model.UpdateInfo;
import com.velsavan.yalo.model.UploadDataBean;
import com.velsavan.yalo.model.UploadInfo;
import com.velsavan.yalo.model.UserInfoResponse;
import com.velsavan.yalo.model.UserListResponse;
import com.velsavan.yalo.model.UserVideoListResponse;
import com.velsavan.yalo.model.VChatMsg;
import com.velsavan.yalo.model.VerifyResponse;
import com.velsavan.yalo.model.VideoInfo;
import com.velsavan.yalo.model.bean.AutoReplyBean;
import com.velsavan.yalo.model.beana.FeedbackInfo;
import com.velsavan.yalo.model.beana.GiftSystemResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.model.beanb.DiamondGPStoreResponse;
import com.velsavan.yalo.model.beanc.LuckyGiftResponse;
import com.velsavan.yalo.model.beanc.MatchHostResponse;
import com.velsavan.yalo.model.beanc.MoneyDetailResponse;
import com.velsavan.yalo.model.beand.ContactResponse;
import com.velsavan.yalo.model.beand.CustomeConfigResponse;
import com.velsavan.yalo.model.beand.HostIncomeResponse;
import com.velsavan.yalo.model.beane.PrizeWheelResponse;
import com.velsavan.yalo.model.beane.SendGiftResponse;
import com.velsavan.yalo.model.beane.SendMsgResponse;
import com.velsavan.yalo.model.beanf.OfficialResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Url;
import retrofit2.http.POST;

import io.reactivex.Observable;

import app.db.entity.LoginUser;
import app.net.model.BaseResponse;
import app.net.model.EmptyResponse;

/**
 * retrofit ApiServices
 */

public interface ApiService {

    /**
     * Posts the bind details as a JSON body to a path ending in phone253, which is a separate
     * endpoint from bindPhone; bindPhone sends its values as query parameters with GET.
     */
    @POST("/user/bind/phone253")
    Observable<BaseResponse<BindPhoneResponse>> bindPhoneNumber(@Body BindPhoneInfo bindPhoneInfo);

    /**
     * A leading slash makes Retrofit resolve the path from the host root, so any path segments in
     * the base URL are dropped for this and every other slash-led path.
     */
    @POST("/user/login")
    Observable<BaseResponse<LoginUser>> login(@Body LoginInfo loginInfo);

    @POST("/chat/upload/evaluate")
    Observable<BaseResponse<EmptyResponse>> uploadEvaluate(@Body CommentsData commentsData);

    /**
     * With the Gson converter, the String body is written as a JSON string literal, quoted and
     * escaped, not as raw text; a null body makes Retrofit throw IllegalArgumentException.
     */
    @POST("/gift/send")
    Observable<BaseResponse<SendGiftResponse>> sendGift(@Body String str);

    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @POST("/message/send")
    Observable<BaseResponse<SendMsgResponse>> sendMessage(@Body SendTextBean sendTextBean);

    /**
     * Ints are sent as their decimal text, so page 2 adds page=2 to the query string.
     */
    @GET("/message/list/get")
    Observable<BaseResponse<MessageResponse>> listMessages(@Query("page") int page);

    @GET("/chat/list/explore")
    Observable<BaseResponse<UserListResponse>> listExplore(@Query("page") int page);

    /**
     * Query parameters are appended in declaration order, so model 1 and page 3 give
     * model=1&page=3.
     */
    @GET("/user/man/users")
    Observable<BaseResponse<UserListResponse>> listMenUsers(
            @Query("model") int model,
            @Query("page") int page);

    /**
     * Retrofit leaves null String query values out of the URL, so a null aid sends the request
     * with no aid parameter at all.
     */
    @GET("/user/follow/add")
    Observable<BaseResponse<EmptyResponse>> follow(@Query("aid") String aid);

    @GET("/gift/list")
    Observable<BaseResponse<GiftSystemResponse>> getGiftList();

    @GET("/user/me")
    Observable<BaseResponse<PersonalInfoResponse>> getMyInfo();

    @GET("/chat/list/hot")
    Observable<BaseResponse<UserListResponse>> listHotChats(
            @Query("model") int model,
            @Query("page") int page);

    @GET("/setting/random/call")
    Observable<BaseResponse<EmptyResponse>> setRandomCall(@Query("random_call") int randomCall);

    @GET("/setting/accept_talk")
    Observable<BaseResponse<EmptyResponse>> setAcceptTalk(@Query("accept_talk") int accept);

    @GET("/setting/accept_voice")
    Observable<BaseResponse<EmptyResponse>> setAcceptVoice(@Query("accept_voice") int accept);

    /**
     * With no leading slash, this path is appended to the base URL's own path, so a base URL
     * ending in api/ yields api/video/info, unlike the slash-led endpoints.
     */
    @GET("video/info")
    Observable<BaseResponse<VideoInfo>> getVideoInfo(@Query("vid") String vid);

    @GET("/sundry/get/lucky_gift")
    Observable<BaseResponse<LuckyGiftResponse>> getLuckyGift();

    /**
     * Sends the bean as a JSON body; Gson by default omits null fields, so unset fields are absent
     * from the JSON rather than sent as null.
     */
    @POST("/sundry/upload/fcm_token")
    Observable<BaseResponse<EmptyResponse>> uploadFcmToken(@Body UploadDataBean uploadDataBean);

    @GET("/user/list/following")
    Observable<BaseResponse<UserListResponse>> listFollowing(@Query("page") int page);

    /**
     * Hits the same endpoint as verifyGooglePaySync. This form runs when it is subscribed, while
     * the Call form lets the caller block on execute() or queue with enqueue(), and each Call can
     * be run only once.
     */
    @POST("/pay/ggp/verify")
    Observable<BaseResponse<VerifyResponse>> verifyGooglePay(@Body String receipt);

    @POST("/pay/ggp/verify")
    Call<BaseResponse<VerifyResponse>> verifyGooglePaySync(@Body String receipt);

    @GET("/user/block/list")
    Observable<BaseResponse<BlockListResponse>> getBlockList();

    @POST("/video/pay")
    Observable<BaseResponse<EmptyResponse>> unlockVideo(@Body UnlockVideoModel unlockVideoModel);

    @GET("/pay/premium_user/product")
    Observable<BaseResponse<PremiumItemResponse>> getPremiumProducts();

    @GET("/pay/premium_user/buy")
    Observable<BaseResponse<EmptyResponse>> buyPremium(@Query("pid") String pid);

    @GET("/user/reply/data")
    Observable<BaseResponse<AutoReplyBean>> getReplyData();

    @GET("/message/unread/get")
    Observable<BaseResponse<UnReadResponse>> getUnread();

    /**
     * getChatCount and getHostBill share HostIncomeResponse and take the day as a String, so its
     * format is whatever the caller passes.
     */
    @GET("/user/chat/count")
    Observable<BaseResponse<HostIncomeResponse>> getChatCount(@Query("day") String day);

    @GET("/user/host/bill")
    Observable<BaseResponse<HostIncomeResponse>> getHostBill(@Query("day") String day);

    @GET("/user/password/get")
    Observable<BaseResponse<AccountResponse>> getAccount();

    @GET("/user/statement")
    Observable<BaseResponse<MoneyDetailResponse>> getStatement(@Query("page") int page);

    @POST("/user/update/reply")
    Observable<BaseResponse<EmptyResponse>> updateReply(@Body AutoReplyBean autoReplyBean);


    @GET("/sundry/check_update")
    Observable<BaseResponse<UpdateInfo>> checkUpdate();

    /**
     * The three ints build area=..&page=..&list_sign=.. in this order, under the /java_user path
     * rather than /user.
     */
    @GET("/java_user/list/user_list")
    Observable<BaseResponse<UserListResponse>> listUsers(
            @Query("area") int area,
            @Query("page") int page,
            @Query("list_sign") int list_sign);

    @GET("/chat/list/user")
    Observable<BaseResponse<UserListResponse>> listUserChats(@Query("page") int page);

    @GET("/user/profile3")
    Observable<BaseResponse<UserInfoResponse>> getUserProfile(@Query("aid") String aid);

    @GET("/message/unread/clear")
    Observable<BaseResponse<EmptyResponse>> clearUnread(@Query("aid") String aid);

    @POST("/user/update")
    Observable<BaseResponse<EmptyResponse>> updateUser(@Body UploadInfo uploadInfo);


    /**
     * Takes two Strings and two ints; a null index_id is dropped from the query rather than sent
     * as an empty value.
     */
    @GET("/chat/start")
    Observable<BaseResponse<VChatMsg>> startChat(
            @Query("aid") String aid,
            @Query("call_type") int call_type,
            @Query("index_id") String index_id,
            @Query("from_type") int from_type);

    @GET("/user/logout")
    Observable<BaseResponse<EmptyResponse>> logout();

    @GET("/message/record/del")
    Observable<BaseResponse<EmptyResponse>> deleteMessageRecord(@Query("mid") String mid);

    @GET("/gift/profile")
    Observable<BaseResponse<HomePageGiftResponse>> getGiftProfile(@Query("aid") String aid);

    @GET("/user/list/fans")
    Observable<BaseResponse<UserListResponse>> listFans(@Query("page") int page);


    @POST("/user/feedback")
    Observable<BaseResponse<EmptyResponse>> sendFeedback(@Body FeedbackInfo feedbackInfo);

    @GET("/chat/record")
    Observable<BaseResponse<CallsRecordResponse>> getCallRecord(@Query("page") int page);

    @GET("/user/follow/cancel")
    Observable<BaseResponse<EmptyResponse>> cancelFollow(@Query("aid") String aid);


    /**
     * Both translate endpoints post JSON bodies and return TranslateTextResponse, the audio one
     * included.
     */
    @POST("/java_web/translation/translate_audio")
    Observable<BaseResponse<TranslateTextResponse>> translateAudio(@Body TranslateAudioBean translateAudioBean);

    @GET("/sundry/translate/lang_list")
    Observable<BaseResponse<LanguageListResponse>> getLanguageList();

    /**
     * The server sees the query keys uid and reported_uid. Retrofit URL-encodes spaces and
     * reserved characters in report_content, and a null report_content is left out.
     */
    @GET("/java_web/report/report_user")
    Observable<BaseResponse<EmptyResponse>> reportUser(@Query("uid") String uid,
                                                     @Query("reported_uid") String reported_uid,
                                                     @Query("report_content") String report_content);

    @GET("/sundry/sign_in/config")
    Observable<BaseResponse<CheckInConfigResponse>> getSignInConfig();

    @GET("/sundry/sign_in/start")
    Observable<BaseResponse<EmptyResponse>> startSignIn();

    @POST("/pay/paypal/payment")
    Observable<BaseResponse<PaypalResponse>> payPaypal(@Body PaypallinkBean paypallinkBean);

    @POST("/pay/paytm/payment")
    Observable<BaseResponse<PaytmResponse>> payPaytm(@Body PaytmlinkBean paytmlinkBean);

    @POST("/pay/upi/payment")
    Observable<BaseResponse<UPIResponse>> payUpi(@Body UPIlinkBean UPIlinkBean);

    /**
     * This query key is camelCase orderId, while patchOrder below sends order_id, so the two keys
     * must not be swapped.
     */
    @GET("/pay/upi/verify")
    Observable<BaseResponse<UPIVerifyResponse>> verifyUpi(@Query("orderId") String orderId);

    @GET("/pay/order/patch")
    Observable<BaseResponse<PayOrderPatchResponse>> patchOrder(
            @Query("order_id") String orderId,
            @Query("order_type") int orderType);

    @GET("/message/list/del")
    Observable<BaseResponse<EmptyResponse>> deleteMessages(@Query("aid") String aid);

    @GET("/user/bind/phone")
    Observable<BaseResponse<EmptyResponse>> bindPhone(@Query("fb_token") String fb_token,
            @Query("number") String number);

    /**
     * The Java parameter is called aid, but the query key is uid, and the key is what goes on the
     * wire.
     */
    @GET("/video/like")
    Observable<BaseResponse<EmptyResponse>> addLike(@Query("uid") String aid,
                                                  @Query("vid") String vid,
                                                  @Query("mode") int mode);

    @GET("/video/profile")
    Observable<BaseResponse<UserVideoListResponse>> getVideoProfile(@Query("aid") String aid,
                                                                  @Query("page") int page);

    @GET("/video/delete")
    Observable<BaseResponse<EmptyResponse>> deleteVideo(@Query("vid") String vid);

    @GET("/sundry/jasmin/config")
    Observable<BaseResponse<CustomeConfigResponse>> getJasminConfig();

    @GET("/sundry/translate/lang")
    Observable<BaseResponse<EmptyResponse>> setTranslateLang(
            @Query("lang_id") String lang_id);

    @POST("/java_web/translation/translate_text")
    Observable<BaseResponse<TranslateTextResponse>> translateText(@Body TranslateTextBean translateTextBean);

    @GET("/user/handle/blocker")
    Observable<BaseResponse<EmptyResponse>> handleBlocker(@Query("aid") String aid,
                                                        @Query("act_type") int act_type);

    /**
     * Unlike most list endpoints, page comes before aid here, giving page=..&aid=.. in the URL.
     */
    @GET("/message/record/get")
    Observable<BaseResponse<ChatHistoryResponse>> getMessageRecord(@Query("page") int page,
                                                                 @Query("aid") String aid);

    @GET("/sundry/custom_id")
    Observable<BaseResponse<CustomIdResponse>> getCustomId();

    @GET("/sundry/custom_info")
    Observable<BaseResponse<ContactResponse>> getCustomInfo();

    @GET("/sundry/prize_wheel/start")
    Observable<BaseResponse<PrizeWheelResponse>> startPrizeWheel();

    /**
     * Paging is keyed by the last aid seen, not by a page number; a null last_aid sends no
     * last_aid parameter at all.
     */
    @GET("/chat/host/recommend")
    Observable<BaseResponse<UserListResponse>> getRecommendedHosts(@Query("last_aid") String last_aid);

    @GET("/chat/evaluate/config")
    Observable<BaseResponse<EvaluateConfigResponse>> getEvaluateConfig(@Query("cid") String cid);

    @GET("/chat/invalid/request")
    Observable<BaseResponse<EmptyResponse>> getInvalidRequests();

    @GET("/chat/match")
    Observable<BaseResponse<MatchHostResponse>> startMatch();

    @GET("/chat/match_cancel")
    Observable<BaseResponse<EmptyResponse>> cancelMatch(@Query("aid") String aid);

    /**
     * Retrofit percent-encodes the search key, so spaces and symbols in it are sent escaped.
     */
    @GET("/user/search")
    Observable<BaseResponse<UserListResponse>> searchUsers(@Query("key") String key,@Query("page") int page);

    @GET("/official/list")
    Observable<BaseResponse<OfficialResponse>> listOfficial(@Query("page") int page);

    @GET("/user/rank")
    Observable<BaseResponse<RankResponse>> getRank(
            @Query("board") int board,
            @Query("when") String when);

    /**
     * The video URL goes in the query string, so Retrofit percent-encodes reserved characters such
     * as & and = inside it, which keeps them within the single url parameter; uploadDailyVideo
     * below encodes video_url the same way.
     */
    @GET("/video/add")
    Observable<BaseResponse<EmptyResponse>> addVideo(@Query("url") String url);

    @GET("/video/upload/daily_video")
    Observable<BaseResponse<EmptyResponse>> uploadDailyVideo(@Query("video_url") String video_url);

    @GET("/match/random_call/list")
    Observable<BaseResponse<UserListResponse>> getRandomCallList();

    @GET("/match/random_call/start")
    Observable<BaseResponse<EmptyResponse>> randomCallStart();

    @GET("/match/random_call/end")
    Observable<BaseResponse<EmptyResponse>> randomCallEnd();

    /**
     * Reuses GiftSystemResponse, the same type as getGiftList, so both replies must parse into one
     * shape.
     */
    @GET("/gift/backpack")
    Observable<BaseResponse<GiftSystemResponse>> getGiftBackpack();

    @GET("/pay/goods/list")
    Observable<BaseResponse<DiamondGPStoreResponse>> getGoodsList();

}
