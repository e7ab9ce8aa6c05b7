/*
 * Implements the sublist popup contract as a no-op: each callback does nothing and isliving always
 * reports not showing.
 */
package com.acme.travelbox.widget;

import android.view.View;

import com.acme.travelbox.dao.SublistPopWindow;

public class SearchInterestPopupWindow extends SublistPopWindow implements
		View.OnClickListener {

	@Override
	public void dimiss() {

	}

	@Override
	public void setParent(View view) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean isliving() {
		return false;
	}

}
