/*
 * Holds the context it is given and offers clear, which unregisters this object from the default
 * EventBus.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.view.View;

import de.greenrobot.event.EventBus;

public class FootPrintHeaderController {
	private Context mContext;

	public FootPrintHeaderController(Context context, View rootView) {
		this.mContext = context;

	}

	public void clear() {
		EventBus.getDefault().unregister(this);
	}
}
