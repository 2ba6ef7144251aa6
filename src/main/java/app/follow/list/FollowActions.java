/*
 * Declares the follow, unfollow, paged follower loading and teardown requests a follow screen can
 * make.
 */
package app.follow.list;

public interface FollowActions {

    void onDestroy();

    void unFollow(String aid);

    void getFollowersList(boolean clearOld, int page);

    void follow(String aid);
}
