/*
 * Declares chat operations returning RxJava Observables: paged queries take an int page, and
 * per-conversation actions take a sessionId string.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.model.beane.SendMsgResponse;
import com.velsavan.yalo.model.beanf.OfficialResponse;

import io.reactivex.Observable;

public interface ChatApi {
    Observable<CustomIdResponse> getCustomId();

    /**
     * The only paged query that also takes a String type alongside the page number.
     */
    Observable<ChatHistoryResponse> getChatHistory(int page, String type);

    Observable<MessageResponse> getMessage(int page);

    Observable<OfficialResponse> getOfficialMessage(int page);

    Observable<UnReadResponse> getUnread();

    /**
     * deleteChat, markRead and muteChat share one signature, so calling the wrong one still
     * compiles.
     */
    Observable<EmptyResponse> deleteChat(String sessionId);

    Observable<EmptyResponse> markRead(String sessionId);

    Observable<EmptyResponse> muteChat(String sessionId);

    Observable<SendMsgResponse> sendText(SendTextBean sendTextBean);
}
