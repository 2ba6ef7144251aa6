/*
 * View side of the comment contract, told whether posting succeeded or failed.
 */
package app.ui.contract;

import app.ui.base.PresenterView;

public interface CommentView extends PresenterView<CommentPresenter> {
    void showCommentSent();

    void showCommentError();
}
