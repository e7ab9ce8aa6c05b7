/*
 * Opens a share dialog for a TravelsShareBean passed as the serializable "sharebean" extra, then
 * closes itself once the dialog is gone. hasShowed drives two phases: the first window focus gain
 * opens the dialog, and the next focus gain, when the dialog has closed, finishes the activity.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.bingoogolapple.photopicker.model.TravelsShareBean;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.widget.UMShareBroad;

public class TravelsShareDelegateActivity extends Activity {


	private UMShareBroad mShareBroad;
	/**
	 * Stays false until the first focus gain has opened the dialog.
	 */
	private boolean hasShowed = false;
	private TravelsShareBean bean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		bean = (TravelsShareBean) getIntent().getSerializableExtra("sharebean");
	}


	private void openShareView(){
		// Records the analytics event every time the dialog is opened.
		AnalyticalProxy.onEvent(this, "65");
		if(mShareBroad==null){
			mShareBroad = new UMShareBroad(this, UMShareBroad.SHARE_FOR_TRAVELS);
			mShareBroad.setTitle(bean.getDescribe());
			mShareBroad.setTravelsUserName(bean.getUserName());
			mShareBroad.setDesc(bean.getDescribe());
			mShareBroad.setTagUrl(bean.getShareUrl());
			mShareBroad.setImageUrl(bean.getImgurl());
		}
		mShareBroad.show();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The finish check runs before the open check. If it ran after, the call that sets
		// hasShowed would finish the activity straight away.
		if(hasFocus&&hasShowed){
			finish();
		}
		if(hasFocus&&!hasShowed){
			openShareView();
			hasShowed = true;
		}
	}

}
