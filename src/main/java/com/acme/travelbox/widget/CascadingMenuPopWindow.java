/*
 * Popup wrapping a CascadingMenuView that init() builds from its content view; listener and
 * clear() calls go straight to that view.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CascadingMenuPopWindow extends PopupWindow {
	private Context mContext = null;
	private CascadingMenuView mCascadingMenuView = null;

	public CascadingMenuPopWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, false);
		init();
	}

	public void setCityListener(SearchPlacePopupWindow.CityClickedListener cityClickedListener) {
		mCascadingMenuView.setCityListener(cityClickedListener);
	}

	public void init() {
		mCascadingMenuView = new CascadingMenuView(getContentView());
	}

	/**
	 * Forwarded to the wrapped view; call it when the popup is discarded.
	 */
	public void clear() {
		mCascadingMenuView.clear();
	}

}
