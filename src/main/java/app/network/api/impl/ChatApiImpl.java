/*
 * Exposes the chat operations of ChatApi as RxJava Observables, each obtained by calling one
 * method on the shared service from ApiClientProvider.getApiService(). Every method pipes that
 * call through ResultTransformers.handleResult() and then RxSchedulers.applySchedulers(), in that
 * order, and returns the Observable without subscribing to it. getCustomId alone adds a
 * CustomerIdConsumer side effect on each emitted response. The class holds no fields, so no state
 * is shared between calls.
 */
package app.network.api.impl;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.model.beane.SendMsgResponse;
import com.velsavan.yalo.model.beanf.OfficialResponse;

import app.net.callback.ApiClientProvider;
import app.net.callback.CustomerIdConsumer;
import app.network.api.ChatApi;
import app.net.model.EmptyResponse;
import app.net.rx.ResultTransformers;
import app.net.rx.RxSchedulers;
import io.reactivex.Observable;

public class ChatApiImpl implements ChatApi {

    @Override
    public Observable<CustomIdResponse> getCustomId() {
        // doOnNext sits after both transformers, so CustomerIdConsumer receives each item exactly
        // as downstream subscribers do, and it does not replace the emitted response.
        return ApiClientProvider.getApiService()
                .getCustomId()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .doOnNext(new CustomerIdConsumer());
    }

    @Override
    public Observable<UnReadResponse> getUnread() {
        return ApiClientProvider.getApiService()
                .getUnread()
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<MessageResponse> getMessage(int fromId) {
        // getApiService() is looked up when this method is called, not at subscription; fromId
        // goes to listMessages unchanged.
        return ApiClientProvider.getApiService()
                .listMessages(fromId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> deleteChat(String fromId) {
        // deleteChat maps to the service's deleteMessageRecord call with the given id.
        return ApiClientProvider.getApiService()
                .deleteMessageRecord(fromId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> markRead(String fromId) {
        // markRead sends the id to clearUnread.
        return ApiClientProvider.getApiService()
                .clearUnread(fromId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<EmptyResponse> muteChat(String fromId) {
        // Maps to the service's deleteMessages call, passing fromId through.
        return ApiClientProvider.getApiService()
                .deleteMessages(fromId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<SendMsgResponse> sendText(SendTextBean sendTextBean) {
        // The SendTextBean reference is handed straight to sendMessage; no field is checked or
        // filled in here.
        return ApiClientProvider.getApiService()
                .sendMessage(sendTextBean)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<OfficialResponse> getOfficialMessage(int fromId) {
        // fromId is forwarded unchanged to listOfficial.
        return ApiClientProvider.getApiService()
                .listOfficial(fromId)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }

    @Override
    public Observable<ChatHistoryResponse> getChatHistory(int stage, String startTime) {
        // stage and startTime are passed to getMessageRecord in that order; startTime stays a
        // String and is not parsed or validated here.
        return ApiClientProvider.getApiService()
                .getMessageRecord(stage, startTime)
                .compose(ResultTransformers.handleResult())
                .compose(RxSchedulers.applySchedulers());
    }
}
