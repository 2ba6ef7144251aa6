/*
 * Operations a user profile screen calls on its presenter: loading a user's info, videos and
 * gifts, opening that user's videos or a chat with a Context, following and unfollowing, and
 * passing Disposables to onCommentPosted.
 */
package app.userprofile.mvp;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public interface UserProfileActions {
    void onDestroy();

    void fetchUserInfo(String userId);

    void loadVideoList(String userId);

    void loadGiftList(String userId);

    void openUserVideos(Context context, String userId);

    void startChat(Context context, String userId, String headImgUrl, String nickname);

    void follow(String userId);

    void unFollow(String userId);

    void updateFollowState(String userId, int operate);

    void onFollowResult(boolean shouldUpdate, int operate, String userId);

    /**
     * Takes the same Disposable type that the match presenters pass to onCommentPosted.
     */
    void onCommentPosted(Disposable disposable);
}
