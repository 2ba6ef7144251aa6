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
import u3b43.u1729.ud9c_2;

/**
 * Every call here runs handleResult first and applySchedulers second on the service result; keep
 * that order when adding a call so all chat calls behave alike.
 */
public class ChatApiImpl implements ChatApi {

    @Override
    public ud9c_2<CustomIdResponse> getCustomId() {
        return ApiClientProvider.getApiService()
                .getCustomId()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers())
                .ᘖ(new CustomerIdConsumer());
    }

    @Override
    public ud9c_2<UnReadResponse> getUnread() {
        return ApiClientProvider.getApiService()
                .getUnread()
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<MessageResponse> getMessage(int fromId) {
        return ApiClientProvider.getApiService()
                .getMessage(fromId)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> deleteChat(String fromId) {
        return ApiClientProvider.getApiService()
                .deleteChat(fromId)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> markRead(String fromId) {
        return ApiClientProvider.getApiService()
                .markRead(fromId)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<EmptyResponse> muteChat(String fromId) {
        return ApiClientProvider.getApiService()
                .muteChat(fromId)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<SendMsgResponse> sendText(SendTextBean sendTextBean) {
        return ApiClientProvider.getApiService()
                .sendText(sendTextBean)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<OfficialResponse> getOfficialMessage(int fromId) {
        return ApiClientProvider.getApiService()
                .getOfficialMessage(fromId)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }

    @Override
    public ud9c_2<ChatHistoryResponse> getChatHistory(int stage, String startTime) {
        return ApiClientProvider.getApiService()
                .getChatHistory(stage, startTime)
                .ᘖ(ResultTransformers.handleResult())
                .ᘖ(RxSchedulers.applySchedulers());
    }
}
