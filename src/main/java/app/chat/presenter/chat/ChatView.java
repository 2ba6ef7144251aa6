package app.chat.presenter.chat;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;

import app.ui.base.PresenterView;

/**
 * Callbacks to the chat screen, one per finished request. onError receives the failure code and
 * text for any request.
 */
public interface ChatView extends PresenterView<ChatPresenter2> {

    void onLoadFinished();

    void onChatHistoryLoaded(boolean isMore, ChatHistoryResponse response);

    void onUserInfoLoaded(UserInfoResponse response);

    void onVoiceUploaded(String filePath);

    /**
     * 点击发送消息
     */
    void onTextSendStarted(SendTextBean sendTextEntity);

    /**
     * 发送消息接口返回
     */
    void onTextSent(SendTextBean sendTextEntity);

    /**
     * 文字转语音
     */
    void onTextTranslated(TranslateTextResponse response);

    /**
     * 图片上传成功
     */
    void onImageSent(String localPath, long duration);

    /**
     * 更新最后一次消息时间
     */
    void onLastMessageTimeUpdated(long lastMessageTime);

    /**
     * 接口报错
     */
    void onError(int code, String error);
}
