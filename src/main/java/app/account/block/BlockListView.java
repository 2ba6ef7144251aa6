/*
 * Callbacks the block-list presenter uses to show a loaded list or an error code with its message.
 */
package app.account.block;

import com.velsavan.yalo.model.BlockListResponse;

import app.ui.base.PresenterView;

/**
 * 屏蔽列表控制器交互
 */

public interface BlockListView extends PresenterView<BlockListActions> {

    void showBlockList(boolean forceReload, BlockListResponse response);

    void showError(int code, String error);

}
