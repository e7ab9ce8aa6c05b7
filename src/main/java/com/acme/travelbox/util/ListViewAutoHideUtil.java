/*
 * applyListViewAutoHide builds the listener and installs it on the list. The tool records the
 * first visible position and its top offset, and show animates both bars only when the visible
 * state flips.
 */
package com.acme.travelbox.util;

import android.content.Context;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * Slides a header up and a footer down while the list scrolls towards its end, and brings them
 * back when it scrolls back.
 */
public class ListViewAutoHideUtil {

    public static ListViewAutoHideTool applyListViewAutoHide(Context context, ListView listView, LinearLayout header,
                                                             LinearLayout footer, int headerHeight) {
        ListViewAutoHideTool tool = new ListViewAutoHideTool(context, header, footer, headerHeight);
        // This replaces any scroll listener the list had before.
        listView.setOnScrollListener(tool);
        return tool;
    }

    public static class ListViewAutoHideTool implements AbsListView.OnScrollListener {
        private final LinearLayout mHeader;
        private final LinearLayout mFooter;
        private final int mHeaderHeight;
        private final int mTouchSlop;
        private int mLastFirstItem;
        private int mLastTop;
        private boolean mShown = true;

        ListViewAutoHideTool(Context context, LinearLayout header, LinearLayout footer, int headerHeight) {
            mHeader = header;
            mFooter = footer;
            mHeaderHeight = headerHeight;
            // Moves within the system touch slop count as no scroll, so small jitters do not flip
            // the bars.
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view.getChildCount() == 0) {
                return;
            }
            int top = view.getChildAt(0).getTop();
            // A later first item, or the same item whose top moved up by more than the slop, means
            // scrolling down. With slop 8, top going from 0 to -20 gives 20 > 8 and hides the
            // bars, while 0 to -5 does nothing.
            if (firstVisibleItem > mLastFirstItem || (firstVisibleItem == mLastFirstItem && mLastTop - top > mTouchSlop)) {
                show(false);
            } else if (firstVisibleItem < mLastFirstItem || top - mLastTop > mTouchSlop) {
                show(true);
            }
            // The baseline moves only on a new first item or a move beyond the slop, so several
            // small moves add up until they cross it.
            if (firstVisibleItem != mLastFirstItem || Math.abs(top - mLastTop) > mTouchSlop) {
                mLastFirstItem = firstVisibleItem;
                mLastTop = top;
            }
        }

        private void show(boolean show) {
            // Returning early when the state is unchanged keeps every scroll callback from
            // restarting the animation.
            if (mShown == show) {
                return;
            }
            mShown = show;
            if (mHeader != null) {
                mHeader.animate().translationY(show ? 0 : -mHeaderHeight);
            }
            if (mFooter != null) {
                mFooter.animate().translationY(show ? 0 : mFooter.getHeight());
            }
        }
    }
}
