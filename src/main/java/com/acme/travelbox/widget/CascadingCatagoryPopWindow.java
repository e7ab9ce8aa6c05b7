/*
 * Popup that wraps a CascadingCatagoryView built over its content view. That view registers with
 * EventBus when created, so clear() should be called when the popup is discarded to unregister it.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CascadingCatagoryPopWindow extends PopupWindow {
    private Context mContext = null;
    private CascadingCatagoryView mCascadingMenuView = null;

    public CascadingCatagoryPopWindow(View contentView, int width, int height,
                                      boolean focusable) {
        super(contentView, width, height, false);
        init();
    }

    /**
     * Passes the listener to the view, which keeps only the first one set.
     */
    public void setCityListener(SearchThemeWindow.CityClickedListener cityClickedListener) {
        mCascadingMenuView.setCityListener(cityClickedListener);
    }

    public void init() {
        mCascadingMenuView = new CascadingCatagoryView(getContentView());
    }

    public void clear() {
        mCascadingMenuView.clear();
    }

}
