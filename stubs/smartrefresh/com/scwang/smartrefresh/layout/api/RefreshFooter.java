// Stand-in for SmartRefreshLayout 1.x (not served): the view shown below the content while pulled up.
// setNoMoreData returns whether the footer shows the no-more-data look.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    boolean setNoMoreData(boolean noMoreData);
}
