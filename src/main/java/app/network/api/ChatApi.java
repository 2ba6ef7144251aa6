package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.MessageResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.UnReadResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;
import com.velsavan.yalo.model.beane.SendMsgResponse;
import com.velsavan.yalo.model.beanf.OfficialResponse;

import u3b43.u1729.ud9c_2;

/**
 * getChatHistory, getMessage and getOfficialMessage are paged by an int page; only getChatHistory
 * also takes a type.
 */
public interface ChatApi {
    ud9c_2<CustomIdResponse> getCustomId();

    ud9c_2<ChatHistoryResponse> getChatHistory(int page, String type);

    ud9c_2<MessageResponse> getMessage(int page);

    ud9c_2<OfficialResponse> getOfficialMessage(int page);

    ud9c_2<UnReadResponse> getUnread();

    /**
     * deleteChat, markRead and muteChat all address a chat by sessionId and return only
     * EmptyResponse.
     */
    ud9c_2<EmptyResponse> deleteChat(String sessionId);

    ud9c_2<EmptyResponse> markRead(String sessionId);

    ud9c_2<EmptyResponse> muteChat(String sessionId);

    ud9c_2<SendMsgResponse> sendText(SendTextBean sendTextBean);
}
