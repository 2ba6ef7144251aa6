/*
 * Loads one page of followed users from the relation API and forwards the outcome to the view. The
 * constructor registers the presenter with its view, and each request sends hideLoading first,
 * then showFollowers or showError.
 */
package app.follow.list;

import app.net.callback.ErrorConsumer;
import app.network.api.RelationApi;
import app.network.api.impl.UserRelationApiImpl;
import app.ui.base.BasePresenter;

public class FollowedListPresenterImpl extends BasePresenter<FollowedListView> implements FollowedListPresenter {

    /**
     * Each presenter creates its own API instance.
     */
    public RelationApi repository = new UserRelationApiImpl();

    public FollowedListPresenterImpl(FollowedListView view) {
        super(view);
        // getView is used right after super, so the view passed in must be non-null for
        // registration to work.
        getView().setPresenter(this);
    }

    @Override
    public void getFollowersList(boolean clearOld,int page) {
        // The page goes straight to getFollowing; clearOld is only passed on to the view, which
        // uses it to decide whether to replace rows. The subscription is handed to
        // onCommentPosted.
        onCommentPosted(repository.getFollowing(page).subscribe(responses -> {
            // hideLoading runs first so the refresh indicator stops before the rows are drawn.
            getView().hideLoading();
            getView().showFollowers(clearOld,responses);

        }, new ErrorConsumer() {
            @Override
            public void onError2(int error, String errorMessage) {
                // The error path also stops the indicator before showError, which calls
                // hideLoading once more itself.
                FollowedListPresenterImpl.this.getView().hideLoading();

                FollowedListPresenterImpl.this.getView().showError(error,errorMessage);
            }
        }));
    }


}
