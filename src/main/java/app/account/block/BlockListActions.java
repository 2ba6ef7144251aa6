/*
 * Operations the block-list view calls on its presenter: teardown and loading.
 */
package app.account.block;

/**
 * 定义从视图到presenter的操作
 */

public interface BlockListActions {
    void onDestroy();

    void loadBlockList();
}
