/*
 * Declares the screen's results for follower pages, follow and unfollow success, and a
 * premium-needed prompt, with FollowActions as its action type.
 */
package app.follow.list;

import com.velsavan.yalo.model.UserListResponse;

import app.ui.base.BaseView;

public interface FollowListCallback extends BaseView<FollowActions> {

    void showFollowers(boolean init, UserListResponse followerList);

    void onUnfollowSucceeded();

    void showPremiumNeeded();

    void onFollowSucceeded();
}
