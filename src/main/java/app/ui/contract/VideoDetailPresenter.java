/*
 * Presenter contract for a video detail screen: loading, following, refreshing, commenting and
 * blocking.
 */
package app.ui.contract;

public interface VideoDetailPresenter {
    void loadVideo(String userId);
    void follow(String userId);
    void refresh();
    void sendComment(String userId, String content, int id);
    void block(String userId, String photoId);
}
