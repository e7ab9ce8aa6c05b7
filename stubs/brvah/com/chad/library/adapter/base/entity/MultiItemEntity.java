// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served; 3.x moved these classes): an item that
// names its own view type for BaseMultiItemQuickAdapter.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
