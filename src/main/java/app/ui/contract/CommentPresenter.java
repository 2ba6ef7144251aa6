package app.ui.contract;

import com.velsavan.yalo.model.CommentsData;

import u3b43.u1729.u1ee1.u3b62_2;

/**
 * Contract for the presenter that posts a comment and handles teardown.
 */
public interface CommentPresenter {
    void onDestroy();

    void sendComment(CommentsData commentsData);

    void onCommentPosted(u3b62_2 subscription);
}
