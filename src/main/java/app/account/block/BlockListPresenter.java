/*
 * Presenter for the block list: it builds a relation API client, registers itself with the view,
 * and on request subscribes to the block-list call. It sends either the response or the error code
 * and message back to the view, and hands the subscription to onCommentPosted.
 */
package app.account.block;

import androidx.annotation.NonNull;

import app.net.callback.ErrorConsumer;
import app.network.api.RelationApi;
import app.network.api.impl.UserRelationApiImpl;
import app.ui.base.BasePresenter;

public class BlockListPresenter extends BasePresenter<BlockListView> implements BlockListActions {

    public final RelationApi blockRepository;

    public BlockListPresenter(@NonNull BlockListView view) {
        super(view);
        blockRepository = new UserRelationApiImpl();
        getView().setPresenter(this);
    }

    @Override
    public void loadBlockList() {
        // A successful load always passes forceReload as true.
        onCommentPosted(blockRepository.getBlockList()
                .subscribe(blockListResponse -> getView().showBlockList(true, blockListResponse), new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().showError(errorCode, errorMsg);
                    }
                }));
    }

}
