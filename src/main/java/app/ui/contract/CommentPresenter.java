/*
 * Contract for a presenter that posts a comment and keeps track of the resulting subscription.
 */
package app.ui.contract;

import com.velsavan.yalo.model.CommentsData;

import io.reactivex.disposables.Disposable;

public interface CommentPresenter {
    void onDestroy();

    void sendComment(CommentsData commentsData);

    void onCommentPosted(Disposable subscription);
}
