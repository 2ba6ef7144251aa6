// Small replacement for BaseRecyclerViewAdapterHelper 2.x (not served on Maven Central): MultiItemEntity,
// the row type contract of BaseMultiItemQuickAdapter. Written from the project's callers.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    /** The row's view type; BaseMultiItemQuickAdapter picks the layout registered for it with addItemType. */
    int getItemType();
}
