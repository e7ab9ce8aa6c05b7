/*
 * Shows a modal loading dialog whose window content is swapped for a custom layout with a message
 * and an animated image. The static show methods build, display and return the dialog. updateText
 * later changes the message and cancelability of a dialog that show returned.
 */
package com.acme.travelbox.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.acme.travelbox.R;

public class CProgressDialog extends ProgressDialog {

    public CProgressDialog(Context context) {
        super(context);
    }

    public CProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CProgressDialog show(Context context, String progressMessage, boolean cancelable) {
        CProgressDialog dialog = new CProgressDialog(context, R.style.CProgressDialog);
        // Shown before the layout is swapped, so the content set below replaces the one the dialog
        // installs while it is being created.
        dialog.show();

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.view_progress_dialog);
        final TextView txtMessage = (TextView) window.findViewById(R.id.txtMessage);
        final LoadingImageView progress = (LoadingImageView) window.findViewById(R.id.progress);

        progress.startAnimate();

        txtMessage.setText(progressMessage);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static CProgressDialog show(Context context, int progressMessage, boolean cancelable) {
        // Resolves the string resource id through the context, then uses the String overload.
        return show(context, context.getString(progressMessage), cancelable);
    }

    /**
     * Only works on a dialog built by show, because the message view is looked up in its custom
     * layout. Touch-outside cancelling stays off.
     */
    public static void updateText(CProgressDialog dialog, String progressMessage, boolean cancelable) {
        final TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(progressMessage);
        dialog.setCancelable(cancelable);
    }
}
