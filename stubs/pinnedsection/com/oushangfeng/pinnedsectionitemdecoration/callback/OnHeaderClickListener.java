// Stand-in for PinnedSectionItemDecoration (oushangfeng, not served): told of taps on the pinned header.
// id is the header view's id, position its adapter position.
package com.oushangfeng.pinnedsectionitemdecoration.callback;

import android.view.View;

public interface OnHeaderClickListener {

    void onHeaderClick(View view, int id, int position);

    void onHeaderLongClick(View view, int id, int position);

    void onHeaderDoubleClick(View view, int id, int position);
}
