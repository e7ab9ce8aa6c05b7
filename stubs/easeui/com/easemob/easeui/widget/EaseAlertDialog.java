// Stand-in for EaseUI's alert dialog (EaseUI 2.x source module, not served): a title, a message,
// OK and (when asked) cancel; the answer goes to the AlertDialogUser with the given bundle.
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EaseAlertDialog extends Dialog {

    public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle, final AlertDialogUser user,
            boolean showCancel) {
        super(context);
        if (title != null) {
            setTitle(title);
        }
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(msg);
        layout.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(0, padding, 0, 0);
        layout.addView(buttons);
        if (showCancel) {
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (user != null) {
                        user.onResult(false, bundle);
                    }
                }
            });
            buttons.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        }
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (user != null) {
                    user.onResult(true, bundle);
                }
            }
        });
        buttons.addView(ok, new LinearLayout.LayoutParams(0, -2, 1));
        setContentView(layout);
    }

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }
}
