/*
 * A confirm dialog with an optional title, message and cancel button that tells an
 * OnConfirmListener which button was pressed. It returns the Bundle given at construction, so the
 * caller can carry its own context through the dialog. The views are set up in onCreate, and both
 * buttons dismiss the dialog before notifying the listener.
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

public class ChangePhoneAlertDialog extends Dialog {
    
    private String msg;

    private String title;

    private boolean showCancel = false;

    private OnConfirmListener listener;
    
    private Bundle bundle;
    
    public ChangePhoneAlertDialog(Context context, String msg, OnConfirmListener listener, boolean showCancel) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        this.showCancel = showCancel;
        // Touching outside dismisses the dialog without calling the listener, because only the two
        // buttons notify it.
        setCanceledOnTouchOutside(true);
    }
    
    public ChangePhoneAlertDialog(Context context, String title ,String msg,Bundle bundle, 
            OnConfirmListener listener, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.listener = listener;
        this.bundle = bundle;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, as the platform requires window features to be
        // requested before content is set. The transparent background lets the layout's own shape
        // show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.change_phone_alert_dialog);
        
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A negative y shifts the window up by 85 dp from its default position.
        lp.y = (int) ViewUtil.dip2px(getContext(), -85.0F);
        getWindow().setAttributes(lp);
        
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button ok = (Button) findViewById(R.id.btn_ok);
        TextView titleView = (TextView) findViewById(R.id.title);
        setTitle(title);
        View.OnClickListener l = new View.OnClickListener() {
            @Override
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

        // The cancel button is only ever made visible here, never hidden, so when showCancel is
        // false its visibility is whatever the layout declares.
        if (showCancel) {
            cancel.setVisibility(View.VISIBLE);
        }
        
        if (msg != null) {
            ((TextView)findViewById(R.id.alert_message)).setText(msg);
        }
    }
    
    /**
     * Dismisses first, then passes true and the constructor's bundle (null with the shorter
     * constructor) to the listener, if one is set.
     */
    public void onOk(View v) {
        this.dismiss();
        if (listener != null) {
            listener.onResult(true,bundle);
        }
    }
    
    public void onCancel(View v) {
        this.dismiss();
        if (listener != null) {
            listener.onResult(false,bundle);
        }
    }
    
    public interface OnConfirmListener {
        void onResult(boolean active,Bundle bundle);
    }


}
