/*
 * A LinearLayout that can only be created from code and adds nothing to it.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class PullToRefreshView extends LinearLayout {
	
	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	private void init(){
		
	}
	
}
