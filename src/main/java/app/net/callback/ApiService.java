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

import u3598.u3b62_2;
import u3598.u3d49.u1616_2;
import u3598.u3d49.u35aa;
import u3598.u3d49.u366c_2;
import u3598.u3d49.u4068;
import u3598.u3d49.u42ae_2;

import u3b43.u1729.ud9c_2;

import app.db.entity.LoginUser;
import app.net.model.BaseResponse;
import app.net.model.EmptyResponse;

/**
 * retrofit ApiServices
 */

public interface ApiService {

    /**
     * This is separate from bindPhone below. This path ends in "phone253", sends a BindPhoneInfo
     * body and returns BindPhoneResponse. bindPhone sends fb_token and number as keyed values and
     * returns an empty payload.
     */
    @u42ae_2("/user/bind/phone253")
    ud9c_2<BaseResponse<BindPhoneResponse>> bindPhoneNumber(@u1616_2 BindPhoneInfo bindPhoneInfo);

    /**
     * The payload is typed as LoginUser from app.db.entity, so changes to that class also change
     * what this call expects from the server.
     */
    @u42ae_2("/user/login")
    ud9c_2<BaseResponse<LoginUser>> login(@u1616_2 LoginInfo loginInfo);

    /**
     * Like the other calls typed with EmptyResponse, this reply has no payload model of its own.
     */
    @u42ae_2("/chat/upload/evaluate")
    ud9c_2<BaseResponse<EmptyResponse>> uploadEvaluate(@u1616_2 CommentsData commentsData);

    /**
     * The body is a plain String rather than a model object, and the caller builds its contents.
     */
    @u42ae_2("/gift/send")
    ud9c_2<BaseResponse<SendGiftResponse>> sendGift(@u1616_2 String str);

    /**
     * The annotation carries no path, unlike every other call here, and url is the only argument.
     * It returns ResponseBody rather than a BaseResponse, so the caller handles the raw body.
     */
    @u366c_2
    ud9c_2<ResponseBody> fetchUrl(@u4068 String url);

    @u42ae_2("/message/send")
    ud9c_2<BaseResponse<SendMsgResponse>> sendMessage(@u1616_2 SendTextBean sendTextBean);

    @u366c_2("/message/list/get")
    ud9c_2<BaseResponse<MessageResponse>> listMessages(@u35aa("page") int page);

    @u366c_2("/chat/list/explore")
    ud9c_2<BaseResponse<UserListResponse>> listExplore(@u35aa("page") int page);

    /**
     * listMenUsers and listHotChats take the same model and page pair, in that order.
     */
    @u366c_2("/user/man/users")
    ud9c_2<BaseResponse<UserListResponse>> listMenUsers(
            @u35aa("model") int model,
            @u35aa("page") int page);

    /**
     * follow and cancelFollow send the same aid key, so keep them in step.
     */
    @u366c_2("/user/follow/add")
    ud9c_2<BaseResponse<EmptyResponse>> follow(@u35aa("aid") String aid);

    @u366c_2("/gift/list")
    ud9c_2<BaseResponse<GiftSystemResponse>> getGiftList();

    @u366c_2("/user/me")
    ud9c_2<BaseResponse<PersonalInfoResponse>> getMyInfo();

    @u366c_2("/chat/list/hot")
    ud9c_2<BaseResponse<UserListResponse>> listHotChats(
            @u35aa("model") int model,
            @u35aa("page") int page);

    @u366c_2("/setting/random/call")
    ud9c_2<BaseResponse<EmptyResponse>> setRandomCall(@u35aa("random_call") int randomCall);

    @u366c_2("/setting/accept_talk")
    ud9c_2<BaseResponse<EmptyResponse>> setAcceptTalk(@u35aa("accept_talk") int accept);

    @u366c_2("/setting/accept_voice")
    ud9c_2<BaseResponse<EmptyResponse>> setAcceptVoice(@u35aa("accept_voice") int accept);

    @u366c_2("video/info")
    ud9c_2<BaseResponse<VideoInfo>> getVideoInfo(@u35aa("vid") String vid);

    @u366c_2("/sundry/get/lucky_gift")
    ud9c_2<BaseResponse<LuckyGiftResponse>> getLuckyGift();

    @u42ae_2("/sundry/upload/fcm_token")
    ud9c_2<BaseResponse<EmptyResponse>> uploadFcmToken(@u1616_2 UploadDataBean uploadDataBean);

    @u366c_2("/user/list/following")
    ud9c_2<BaseResponse<UserListResponse>> listFollowing(@u35aa("page") int page);

    /**
     * Shares its path and body type with verifyGooglePaySync below. The two differ only in the
     * returned wrapper type, so a path change must be made in both.
     */
    @u42ae_2("/pay/ggp/verify")
    ud9c_2<BaseResponse<VerifyResponse>> verifyGooglePay(@u1616_2 String receipt);

    @u42ae_2("/pay/ggp/verify")
    u3b62_2<BaseResponse<VerifyResponse>> verifyGooglePaySync(@u1616_2 String receipt);

    @u366c_2("/user/block/list")
    ud9c_2<BaseResponse<BlockListResponse>> getBlockList();

    @u42ae_2("/video/pay")
    ud9c_2<BaseResponse<EmptyResponse>> unlockVideo(@u1616_2 UnlockVideoModel unlockVideoModel);

    @u366c_2("/pay/premium_user/product")
    ud9c_2<BaseResponse<PremiumItemResponse>> getPremiumProducts();

    @u366c_2("/pay/premium_user/buy")
    ud9c_2<BaseResponse<EmptyResponse>> buyPremium(@u35aa("pid") String pid);

    @u366c_2("/user/reply/data")
    ud9c_2<BaseResponse<AutoReplyBean>> getReplyData();

    @u366c_2("/message/unread/get")
    ud9c_2<BaseResponse<UnReadResponse>> getUnread();

    /**
     * getChatCount and getHostBill share HostIncomeResponse and take day as a String, so one model
     * must parse both replies.
     */
    @u366c_2("/user/chat/count")
    ud9c_2<BaseResponse<HostIncomeResponse>> getChatCount(@u35aa("day") String day);

    @u366c_2("/user/host/bill")
    ud9c_2<BaseResponse<HostIncomeResponse>> getHostBill(@u35aa("day") String day);

    @u366c_2("/user/password/get")
    ud9c_2<BaseResponse<AccountResponse>> getAccount();

    @u366c_2("/user/statement")
    ud9c_2<BaseResponse<MoneyDetailResponse>> getStatement(@u35aa("page") int page);

    @u42ae_2("/user/update/reply")
    ud9c_2<BaseResponse<EmptyResponse>> updateReply(@u1616_2 AutoReplyBean autoReplyBean);


    @u366c_2("/sundry/check_update")
    ud9c_2<BaseResponse<UpdateInfo>> checkUpdate();

    /**
     * This list sits under the /java_user prefix, while the other user lists use /user or /chat.
     * All three arguments are ints.
     */
    @u366c_2("/java_user/list/user_list")
    ud9c_2<BaseResponse<UserListResponse>> listUsers(
            @u35aa("area") int area,
            @u35aa("page") int page,
            @u35aa("list_sign") int list_sign);

    @u366c_2("/chat/list/user")
    ud9c_2<BaseResponse<UserListResponse>> listUserChats(@u35aa("page") int page);

    @u366c_2("/user/profile3")
    ud9c_2<BaseResponse<UserInfoResponse>> getUserProfile(@u35aa("aid") String aid);

    @u366c_2("/message/unread/clear")
    ud9c_2<BaseResponse<EmptyResponse>> clearUnread(@u35aa("aid") String aid);

    @u42ae_2("/user/update")
    ud9c_2<BaseResponse<EmptyResponse>> updateUser(@u1616_2 UploadInfo uploadInfo);


    /**
     * call_type and from_type are ints, while aid and index_id are Strings. Keep the argument
     * order when calling, since the two Strings and the two ints can be swapped without a compile
     * error.
     */
    @u366c_2("/chat/start")
    ud9c_2<BaseResponse<VChatMsg>> startChat(
            @u35aa("aid") String aid,
            @u35aa("call_type") int call_type,
            @u35aa("index_id") String index_id,
            @u35aa("from_type") int from_type);

    @u366c_2("/user/logout")
    ud9c_2<BaseResponse<EmptyResponse>> logout();

    @u366c_2("/message/record/del")
    ud9c_2<BaseResponse<EmptyResponse>> deleteMessageRecord(@u35aa("mid") String mid);

    @u366c_2("/gift/profile")
    ud9c_2<BaseResponse<HomePageGiftResponse>> getGiftProfile(@u35aa("aid") String aid);

    @u366c_2("/user/list/fans")
    ud9c_2<BaseResponse<UserListResponse>> listFans(@u35aa("page") int page);


    @u42ae_2("/user/feedback")
    ud9c_2<BaseResponse<EmptyResponse>> sendFeedback(@u1616_2 FeedbackInfo feedbackInfo);

    @u366c_2("/chat/record")
    ud9c_2<BaseResponse<CallsRecordResponse>> getCallRecord(@u35aa("page") int page);

    @u366c_2("/user/follow/cancel")
    ud9c_2<BaseResponse<EmptyResponse>> cancelFollow(@u35aa("aid") String aid);


    /**
     * Audio and text translation both return TranslateTextResponse, so changing that model affects
     * both calls.
     */
    @u42ae_2("/java_web/translation/translate_audio")
    ud9c_2<BaseResponse<TranslateTextResponse>> translateAudio(@u1616_2 TranslateAudioBean translateAudioBean);

    @u366c_2("/sundry/translate/lang_list")
    ud9c_2<BaseResponse<LanguageListResponse>> getLanguageList();

    /**
     * All three report values go as Strings, and both uid and reported_uid are sent explicitly.
     */
    @u366c_2("/java_web/report/report_user")
    ud9c_2<BaseResponse<EmptyResponse>> reportUser(@u35aa("uid") String uid,
                                                     @u35aa("reported_uid") String reported_uid,
                                                     @u35aa("report_content") String report_content);

    @u366c_2("/sundry/sign_in/config")
    ud9c_2<BaseResponse<CheckInConfigResponse>> getSignInConfig();

    @u366c_2("/sundry/sign_in/start")
    ud9c_2<BaseResponse<EmptyResponse>> startSignIn();

    @u42ae_2("/pay/paypal/payment")
    ud9c_2<BaseResponse<PaypalResponse>> payPaypal(@u1616_2 PaypallinkBean paypallinkBean);

    @u42ae_2("/pay/paytm/payment")
    ud9c_2<BaseResponse<PaytmResponse>> payPaytm(@u1616_2 PaytmlinkBean paytmlinkBean);

    @u42ae_2("/pay/upi/payment")
    ud9c_2<BaseResponse<UPIResponse>> payUpi(@u1616_2 UPIlinkBean UPIlinkBean);

    /**
     * Key style differs across payment calls: "orderId" here, "order_id" in patchOrder. Each must
     * match exactly what the server reads.
     */
    @u366c_2("/pay/upi/verify")
    ud9c_2<BaseResponse<UPIVerifyResponse>> verifyUpi(@u35aa("orderId") String orderId);

    @u366c_2("/pay/order/patch")
    ud9c_2<BaseResponse<PayOrderPatchResponse>> patchOrder(
            @u35aa("order_id") String orderId,
            @u35aa("order_type") int orderType);

    @u366c_2("/message/list/del")
    ud9c_2<BaseResponse<EmptyResponse>> deleteMessages(@u35aa("aid") String aid);

    @u366c_2("/user/bind/phone")
    ud9c_2<BaseResponse<EmptyResponse>> bindPhone(@u35aa("fb_token") String fb_token,
            @u35aa("number") String number);

    /**
     * The Java parameter is named aid, but its value is sent under the key "uid".
     */
    @u366c_2("/video/like")
    ud9c_2<BaseResponse<EmptyResponse>> addLike(@u35aa("uid") String aid,
                                                  @u35aa("vid") String vid,
                                                  @u35aa("mode") int mode);

    @u366c_2("/video/profile")
    ud9c_2<BaseResponse<UserVideoListResponse>> getVideoProfile(@u35aa("aid") String aid,
                                                                  @u35aa("page") int page);

    @u366c_2("/video/delete")
    ud9c_2<BaseResponse<EmptyResponse>> deleteVideo(@u35aa("vid") String vid);

    @u366c_2("/sundry/jasmin/config")
    ud9c_2<BaseResponse<CustomeConfigResponse>> getJasminConfig();

    @u366c_2("/sundry/translate/lang")
    ud9c_2<BaseResponse<EmptyResponse>> setTranslateLang(
            @u35aa("lang_id") String lang_id);

    @u42ae_2("/java_web/translation/translate_text")
    ud9c_2<BaseResponse<TranslateTextResponse>> translateText(@u1616_2 TranslateTextBean translateTextBean);

    @u366c_2("/user/handle/blocker")
    ud9c_2<BaseResponse<EmptyResponse>> handleBlocker(@u35aa("aid") String aid,
                                                        @u35aa("act_type") int act_type);

    /**
     * page comes first and aid second, the reverse of getVideoProfile. The differing types keep a
     * swap from compiling.
     */
    @u366c_2("/message/record/get")
    ud9c_2<BaseResponse<ChatHistoryResponse>> getMessageRecord(@u35aa("page") int page,
                                                                 @u35aa("aid") String aid);

    @u366c_2("/sundry/custom_id")
    ud9c_2<BaseResponse<CustomIdResponse>> getCustomId();

    @u366c_2("/sundry/custom_info")
    ud9c_2<BaseResponse<ContactResponse>> getCustomInfo();

    @u366c_2("/sundry/prize_wheel/start")
    ud9c_2<BaseResponse<PrizeWheelResponse>> startPrizeWheel();

    /**
     * Takes last_aid instead of a page number, unlike the other user lists.
     */
    @u366c_2("/chat/host/recommend")
    ud9c_2<BaseResponse<UserListResponse>> getRecommendedHosts(@u35aa("last_aid") String last_aid);

    @u366c_2("/chat/evaluate/config")
    ud9c_2<BaseResponse<EvaluateConfigResponse>> getEvaluateConfig(@u35aa("cid") String cid);

    @u366c_2("/chat/invalid/request")
    ud9c_2<BaseResponse<EmptyResponse>> getInvalidRequests();

    @u366c_2("/chat/match")
    ud9c_2<BaseResponse<MatchHostResponse>> startMatch();

    @u366c_2("/chat/match_cancel")
    ud9c_2<BaseResponse<EmptyResponse>> cancelMatch(@u35aa("aid") String aid);

    @u366c_2("/user/search")
    ud9c_2<BaseResponse<UserListResponse>> searchUsers(@u35aa("key") String key,@u35aa("page") int page);

    @u366c_2("/official/list")
    ud9c_2<BaseResponse<OfficialResponse>> listOfficial(@u35aa("page") int page);

    /**
     * board is an int and when is a String, and the signature requires both.
     */
    @u366c_2("/user/rank")
    ud9c_2<BaseResponse<RankResponse>> getRank(
            @u35aa("board") int board,
            @u35aa("when") String when);

    @u366c_2("/video/add")
    ud9c_2<BaseResponse<EmptyResponse>> addVideo(@u35aa("url") String url);

    @u366c_2("/video/upload/daily_video")
    ud9c_2<BaseResponse<EmptyResponse>> uploadDailyVideo(@u35aa("video_url") String video_url);

    @u366c_2("/match/random_call/list")
    ud9c_2<BaseResponse<UserListResponse>> getRandomCallList();

    @u366c_2("/match/random_call/start")
    ud9c_2<BaseResponse<EmptyResponse>> randomCallStart();

    @u366c_2("/match/random_call/end")
    ud9c_2<BaseResponse<EmptyResponse>> randomCallEnd();

    /**
     * Returns the same GiftSystemResponse as getGiftList, so that model must parse both the gift
     * list and the backpack.
     */
    @u366c_2("/gift/backpack")
    ud9c_2<BaseResponse<GiftSystemResponse>> getGiftBackpack();

    @u366c_2("/pay/goods/list")
    ud9c_2<BaseResponse<DiamondGPStoreResponse>> getGoodsList();

}
