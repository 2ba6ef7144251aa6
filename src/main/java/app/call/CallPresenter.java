/*
 * Actions a call screen asks of its presenter, from user lookups to accepting voice or video
 * calls.
 */
package app.call;

public interface CallPresenter {

    void getCustomId();
    void fetchUserInfo();
    void acceptVoiceTalk(int authorId);
    void acceptVideoTalk(int authorId);
    void onDestroy();
}
