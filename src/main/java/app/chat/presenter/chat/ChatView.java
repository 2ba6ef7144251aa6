/*
 * Callbacks the chat presenter uses to drive the chat screen. They cover history pages, the other
 * user's info, the progress and failure of voice, text and image sends, translation results, the
 * last message time, and request errors. Sending text reports a SendTextBean at the start, on
 * success and on failure, so the view can track a message through each stage.
 */
package app.chat.presenter.chat;

import com.velsavan.yalo.model.ChatHistoryResponse;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.TranslateTextResponse;
import com.velsavan.yalo.model.UserInfoResponse;

import app.ui.base.PresenterView;

public interface ChatView extends PresenterView<ChatPresenter2> {

    void onLoadFinished();

    void showChatHistory(boolean isMore, ChatHistoryResponse response);

    void showUserInfo(UserInfoResponse response);

    void onVoiceUploaded(String filePath);

    /**
     * The message delete (ChatPresenter.sendVoice with a message id) has succeeded.
     */
    void onVoiceSent();

    /**
     * 点击发送消息
     */
    void onTextSendStarted(SendTextBean sendTextEntity);

    /**
     * 发送消息接口返回
     */
    void onTextSent(SendTextBean sendTextEntity);

    void onTextSendFailed(SendTextBean sendTextEntity);

    /**
     * 文字转语音
     */
    void showTranslatedText(TranslateTextResponse response);

    void onTranslateFailed(String msgId);

    /**
     * 图片上传成功
     */
    void onVideoUploaded(String remotePath, long create);

    void onUploadFailed(long create);

    /**
     * 更新最后一次消息时间
     */
    void onLastMessageTimeUpdated(long lastMessageTime);

    /**
     * 接口报错
     */
    void showError(int code, String error);
}
