/*
 * A popup window that hosts a cascading category menu built over its own content view. It forwards
 * a city-click listener and clear requests to that menu, and it is always created non-focusable.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.acme.travelbox.widget.CascadingCatagoryView;
import com.acme.travelbox.widget.SearchThemeWindow;

public class CascadingCatagoryPopWindow extends PopupWindow {
	
	private Context mContext = null;
	
	private CascadingCatagoryView mCascadingMenuView = null;
	
	public CascadingCatagoryPopWindow(View view,int width,int height, boolean
			focusable) {
		super(view, width, height, false);
		init();
	}
	
	public void setCityListener(SearchThemeWindow.CityClickedListener
										cityClickedListener) {
		mCascadingMenuView.setCityListener(cityClickedListener);
	}
	
	/**
	 * Runs from the constructor after super has set the content view, so getContentView returns
	 * the view that was passed in.
	 */
	public void init(){
		mCascadingMenuView = new CascadingCatagoryView((View) getContentView());
	}
	
	public void clear(){
		mCascadingMenuView.clear();
	}
	
}
