/*
 * Callback contract: apply a scroll height at a position, and forward list scroll events tagged
 * with a page.
 */
package com.acme.travelbox.globalinterface;

import android.widget.AbsListView;

public interface ScrollTabHolder {

	void adjustScroll(int scrollHeight, int currentPosition);

    void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);
}
