package com.acme.travelbox.widget;

import android.content.Context;

/**
 * The app's progress dialog under the name the enlist screen uses: LoadingDialog.show(activity,
 * message, cancelable) is CProgressDialog.show.
 */
public class LoadingDialog extends CProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
