package app.videochat.mvp.main;

import u3b43.u1729.u1ee1.u3b62_2;

/**
 * Presenter for the main screen; MainView is the view it drives.
 */
public interface MainPresenter {

    void getUnread();

    void requestUserInfo(String id);

    void fetchMyInfo();

    void requestUserList(String password);

    void onCommentPosted(u3b62_2 subscription);

    void release();

    void onDestroy();

    void checkUpdate();
}
