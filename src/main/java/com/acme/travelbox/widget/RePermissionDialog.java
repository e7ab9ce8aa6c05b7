/*
 * A confirm dialog with a message, an optional title and an optional cancel button. It reports the
 * choice to an OnConfirmListener together with a Bundle the caller supplies. Both buttons dismiss
 * first and then call onResult, with true for OK and false for cancel.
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

public class RePermissionDialog extends Dialog{

    private String title;
    private String msg;
    private OnConfirmListener listener;
    private boolean showCancel = false;
    private Bundle bundle;

    /**
     * Leaves title and bundle null, so onResult gets null data and the title text comes from the
     * layout.
     */
    public RePermissionDialog(Context context, String msg,OnConfirmListener listener,boolean showCancel) {
        super(context);
        this.msg = msg;
        this.listener = listener;
        this.showCancel = showCancel;
        // Touching outside closes the dialog without calling onResult, as no cancel listener is
        // set.
        setCanceledOnTouchOutside(true);
    }

    public RePermissionDialog(Context context, String title, String msg, Bundle bundle, OnConfirmListener listener, boolean showCancel) {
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.re_permission_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Shifts the window 85dp up from its default place.
        lp.y = (int) ViewUtil.dip2px(getContext(),-85);
        getWindow().setAttributes(lp);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        Button ok = (Button) findViewById(R.id.btn_ok);
        TextView titleView = (TextView) findViewById(R.id.title);
        setTitle(title);

        // One click handler serves both buttons and dispatches by view id to onOk or onCancel.
        View.OnClickListener listener = new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                if(v.getId() == R.id.btn_ok){
                    onOk(v);
                }else if(v.getId() == R.id.btn_cancel){
                    onCancel(v);
                }
            }
        };


        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);

        if(title !=null){
            titleView.setText(title);
        }
        // Cancel is only ever made visible here; otherwise it keeps the visibility the layout
        // gives it.
        if(showCancel){
            cancel.setVisibility(View.VISIBLE);
        }
        if(msg!=null){
            ((TextView)findViewById(R.id.alert_message)).setText(msg);
        }


    }

    /**
     * Dismisses before reporting; with a null listener it just closes the dialog.
     */
    public void onOk(View view){
        dismiss();
        if(listener!=null){
            listener.onResult(true,bundle);
        }
    }

    public void onCancel(View view){
        dismiss();
        if(listener!=null){
            listener.onResult(false,bundle);
        }
    }



    public interface OnConfirmListener{
        void onResult(boolean isConfirm,Bundle data);
    }
}
