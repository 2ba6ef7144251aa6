package app.account.block;

import com.velsavan.yalo.model.BlockListResponse;

import app.video.core.ui.base.BaseView;

/**
 * 屏蔽列表控制器交互
 */

public interface BlockListView extends BaseView<BlockListActions> {

    /**
     * BlockListPresenter.loadBlockList passes true for forceReload.
     */
    void showBlockList(boolean forceReload, BlockListResponse response);

}
