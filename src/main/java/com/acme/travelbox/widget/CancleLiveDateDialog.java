/*
 * Yes/no dialog built on its own layout, with a message, an optional title and a cancel button
 * that can be shown. Constructor values are stored and applied in onCreate. Pressing OK or cancel
 * closes the dialog and passes true or false, plus the bundle given at construction, to the
 * listener.
 */
package com.acme.travelbox.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.util.ViewUtil;

public class CancleLiveDateDialog extends Dialog {
    private String title;
    private String msg;
    private boolean showCancel = false;

    private OnConfirmListener listener;

    private Bundle bundle;

    //constructor with out title，使用默认标题
    public CancleLiveDateDialog(Context context, String msg, OnConfirmListener listener, boolean showCancel) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        this.showCancel = showCancel;
        // An outside touch calls cancel(), not onCancel(View), so it closes the dialog without
        // reaching the listener.
        setCanceledOnTouchOutside(true);
    }

    public CancleLiveDateDialog(Context context, String title, String msg, Bundle bundle, OnConfirmListener listener, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.listener = listener;
        this.bundle = bundle;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, since asking for a window feature once content is set
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);


        this.setContentView(R.layout.cancel_live_date);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Moves the window vertically by whatever ViewUtil.dip2px returns for -85.
        lp.y = (int) ViewUtil.dip2px(getContext(), -85.0F);
        getWindow().setAttributes(lp);

        final Button cancel = (Button) findViewById(R.id.btn_cancel);
        final Button ok = (Button) findViewById(R.id.btn_ok);
        TextView titleView = (TextView) findViewById(R.id.title);
        setTitle(title);
        // Shared by both buttons and routed by view id.
        View.OnClickListener l = new View.OnClickListener() {
            public void onClick(View v) {
                if (v.getId() == R.id.btn_ok) {
                    onOk(v);
                } else if (v.getId() == R.id.btn_cancel) {
                    onCancel(v);
                }
            }
        };

        cancel.setOnClickListener(l);
        ok.setOnClickListener(l);

        if (title != null) {
            titleView.setText(title);
        }

        // Can only show the cancel button; with false it keeps its layout visibility.
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
        }

        if (msg != null) {
            TextView message = (TextView) findViewById(R.id.alert_message);
            message.setText(msg);
        }
    }

    public void onOk(View view) {
        // The dialog is dismissed first, then the listener is told; a null listener leaves just
        // the dismissal.
        dismiss();
        if (listener != null) {
            listener.onResult(true, bundle);
        }
    }

    public void onCancel(View view) {
        dismiss();
        if (listener != null) {
            listener.onResult(false, bundle);
        }

    }

    public interface OnConfirmListener {
        void onResult(boolean confirmed, Bundle bundle);
    }

}
