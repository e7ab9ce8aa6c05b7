/*
 * Base fragment for scrolling tab pages that keeps its host Context as a ScrollTabHolder between
 * attach and detach. Both scroll callbacks are empty here, so subclasses override them.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.acme.travelbox.globalinterface.ScrollTabHolder;

public class ScrollTabholderBaseFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder holder;

    @Override
    public void onDetach() {
        // Because the holder is cleared on detach, subclasses must check it for null before
        // calling into the host.
        holder = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ScrollTabHolder, or this cast throws ClassCastException on
        // attach.
        holder = (ScrollTabHolder) context;
    }

    @Override
    public void adjustScroll(int scrollHeight, int headerHeight) {

    }

    @Override
    public void onListViewScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalItemCount, int pagePosition) {

    }
}
