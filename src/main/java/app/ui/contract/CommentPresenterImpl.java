package app.ui.contract;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.CommentsData;

import app.net.model.EmptyResponse;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.ui.base.BasePresenter;
import app.util.Logger;

import u3b43.u1729.u4068.u1729_2;

/**
 * Posts a comment and tells its view only whether it succeeded or failed.
 */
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
        // The reply is an EmptyResponse, so success only confirms the post.
        onCommentPosted(model.postComment(commentsData)
                .ᘖ(new u1729_2<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().showCommentSent();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(int code, String msg) {
                        // The code and message are logged here because showCommentError takes no
                        // details.
                        Logger.log("code = " + code + ", msg = " + msg);
                        getView().showCommentError();
                    }
                }));
    }
}
