/*
 * Declares the paged follower fetch and teardown the follow list screen calls.
 */
package app.follow.list;

public interface FollowedListPresenter {


    void getFollowersList(boolean clearOld, int page);

    void onDestroy();
}
