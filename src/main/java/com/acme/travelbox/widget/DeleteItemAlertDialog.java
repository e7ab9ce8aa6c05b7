/*
 * Shows a confirmation dialog with a message, an optional title and an optional cancel button, and
 * reports the user's choice to an OnConfirmListener. The constructors only store values. onCreate
 * builds the view from them when the dialog is first shown. Both buttons share one click listener
 * that calls onOk or onCancel, and each of those dismisses the dialog and then passes true or
 * false together with the stored bundle.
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

public class DeleteItemAlertDialog extends Dialog {

	private boolean showCancel = false;
	private String msg;
	private OnConfirmListener listener;
	private String title;
	/**
	 * Payload handed back unchanged to the listener; null when the four-argument constructor is
	 * used.
	 */
	private Bundle bundle;

	public DeleteItemAlertDialog(Context context , String msg , OnConfirmListener listener , boolean showCancel){
		super(context);
		this.msg = msg;
		this.listener = listener;
		this.showCancel = showCancel;
		// Touching outside cancels through Dialog's own cancel path, which does not go through
		// onCancel(View), so the listener gets no result that way.
		this.setCanceledOnTouchOutside(true);
	}
	
	public DeleteItemAlertDialog(Context context , String title , String msg , Bundle bundle , OnConfirmListener listener , boolean showCancel){
		super(context);
		this.title = title;
		this.msg = msg;
		this.listener = listener;
		this.bundle = bundle;
		this.showCancel = showCancel;
		this.setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds content, otherwise
		// Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.delete_item_alert_dialog);
		WindowManager.LayoutParams wl = this.getWindow().getAttributes();
		// A negative y offset of 85dp, converted to pixels, shifts the window upward from its
		// default position.
		wl.y = (int) ViewUtil.dip2px(getContext(), -85f);
		this.getWindow().setAttributes(wl);
		Button cancel = (Button) findViewById(R.id.btn_cancel);
		Button ok = (Button) findViewById(R.id.btn_ok);
		TextView title = (TextView) findViewById(R.id.title);
		setTitle(this.title);
		View.OnClickListener listener = new View.OnClickListener() {
			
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
		if(this.title!=null)
		title.setText(this.title);
		// The cancel button is only ever made visible here; when showCancel is false it keeps
		// whatever visibility the layout gives it.
		if(showCancel){
			cancel.setVisibility(View.VISIBLE);
		}
		if(msg!=null){
			TextView msgView = (TextView) findViewById(R.id.alert_message);
			msgView.setText(msg);
		}

	}
	
	public void onOk(View v){
		dismiss();
		if(this.listener!=null){
			this.listener.onResult(true, bundle);
		}
	}
	
	public void onCancel(View v){
		dismiss();
		if(this.listener!=null){
			this.listener.onResult(false, bundle);
		}
	}
	
   public interface OnConfirmListener{
		   public void onResult(boolean confirm , Bundle bundle);
		   
	}

}
