/*
 * Actions a message list view can ask of its presenter: clearing, deleting, selecting, looking up
 * the custom id, and teardown.
 */
package app.chat.presenter;

public interface MessageActions {
    /**
     * 清空
     */
    void clearMessages();

    void deleteMessage(String id);

    void getCustomId();

    /**
     * 删除选中消息
     */
    void remove(String idArr);

    /**
     * 选中消息-查询详情
     */
    void selectMessage(int position);

    void onDestroy();
}
