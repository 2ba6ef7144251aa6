/*
 * Declares presenter operations for loading unread state, user info and lists, checking for
 * updates, and teardown.
 */
package app.videochat.mvp.main;

import io.reactivex.disposables.Disposable;

public interface MainPresenter {

    void getUnread();

    void requestUserInfo(String id);

    void fetchMyInfo();

    void requestUserList(String password);

    void onCommentPosted(Disposable subscription);

    void release();

    void onDestroy();

    void checkUpdate();
}
