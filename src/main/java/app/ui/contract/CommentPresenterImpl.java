/*
 * Posts a comment through the user API and reports the outcome to a CommentView. On success it
 * calls showCommentSent. On error it logs the code and message, then calls showCommentError. The
 * presenter must be built with its view, because the constructor registers itself on that view at
 * once.
 */
package app.ui.contract;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.CommentsData;

import app.net.model.EmptyResponse;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;
import app.util.log.Logger;

import io.reactivex.functions.Consumer;

public class CommentPresenterImpl extends BasePresenter<CommentView> implements CommentPresenter {
    public UserApi model = new UserRepositoryImpl();

    public CommentPresenterImpl(@NonNull CommentView loginView) {
        super(loginView);
        getView().setPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void sendComment(CommentsData commentsData) {
        // The Disposable returned by subscribe is handed to the onCommentPosted inherited from
        // BasePresenter. The callbacks call getView() only when the request finishes.
        onCommentPosted(model.postComment(commentsData)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().showCommentSent();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String msg) {
                        Logger.log("code = " + code + ", msg = " + msg);
                        getView().showCommentError();
                    }
                }));
    }
}
