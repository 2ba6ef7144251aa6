/*
 * Operations the chat screen asks of its presenter: loading history from lastId for the
 * conversation with toId, fetching that user's info, and sending voice, text and image messages.
 * It also converts between text and audio, and handles teardown.
 */
package app.chat.presenter.chat;

import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.TranslateAudioBean;
import com.velsavan.yalo.model.TranslateTextBean;

public interface ChatPresenter2 {

    void getChatHistoryList(int lastId, String toId, boolean isMore);

    /**
     * 获取用户信息
     */
    void fetchUserInfo(String toId);

    /**
     * 发送语音消息
     */
    void sendVoice(String filePath);

    /**
     * 发送文字消息
     */
    void sendText(SendTextBean sendTextEntity);

    /**
     * 将文字转为语音
     */
    void translateText(TranslateTextBean bean);

    /**
     * 将音频转为文字
     */
    void translateAudio(TranslateAudioBean bean);

    /**
     * 上传图片并且发送图片消息
     */
    void sendImage(String filePath, long locationSize);

    void onDestroy();
}
