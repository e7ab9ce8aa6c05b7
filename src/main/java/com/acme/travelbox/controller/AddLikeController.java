/*
 * Sends like and unlike requests for one object as background jobs. When the matching result
 * arrives over EventBus, it updates a like icon and counter found under a root view. Only the tag
 * constructor registers with EventBus, so the success path also needs setRootView and setObjId to
 * supply views, context and id, because it touches them unconditionally. The caller-set isLike
 * flag decides whether a success counts up or down; the controller never changes it.
 */
package com.acme.travelbox.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.request.AddTravelsLikeRequest;
import com.acme.travelbox.event.AddTravelsLikeResultEvevnt;
import com.acme.travelbox.job.AddTravelsLikeJob;
import com.acme.travelbox.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class AddLikeController {
	private Dialog mProgressDialog;
	private String tag;
	String objId;
	//是否点过赞，默认没有点过赞
	boolean isLike = false;
	ImageView favorImg;
	TextView favorNum;
	int favorCount;
	
	Context mContext;
	
	
	public AddLikeController(String tag) {
		this.tag = tag;
		EventBus.getDefault().register(this);
	}
	
	public AddLikeController(String objId,View rootView) {
		mContext = rootView.getContext();
		this.objId = objId;
		favorImg = (ImageView) rootView.findViewById(R.id.iv_favor);
		favorNum = (TextView) rootView.findViewById(R.id.favor_num);
	}
	
	public void setIsLike(String isLike){
		// Only the string "1" means liked; null or any other value means not liked.
		this.isLike = "1".equals(isLike)?true:false;
	}
	public boolean getIslike(){
		return isLike;
	}
	public void setFavorCount(int count){
		this.favorCount = count;
	}
	public void setRootView(View rootView){
		mContext = rootView.getContext();
		favorImg = (ImageView) rootView.findViewById(R.id.iv_favor);
		favorNum = (TextView) rootView.findViewById(R.id.favor_num);
	}
	
	public void setObjId(String objId){
		this.objId = objId;
	}
	public void addLike() {
		AddTravelsLikeRequest request = new AddTravelsLikeRequest();
		request.setTravelsId(objId);
		// addLike sends type "1" and cancelLike sends type "2"; otherwise the two requests are
		// built the same way.
		request.setType("1");
		AddTravelsLikeJob job = new AddTravelsLikeJob(request);
		// The tag joins this instance's hash code with the object id, so hash 12345 and id "88"
		// give "1234588". This gives each controller and object pair its own tag.
		tag = String.valueOf(this.hashCode()) + objId;
		job.setTag(tag);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}
	
	public void cancelLike() {
		AddTravelsLikeRequest request = new AddTravelsLikeRequest();
		request.setTravelsId(objId);
		request.setType("2");
		AddTravelsLikeJob job = new AddTravelsLikeJob(request);
		tag = String.valueOf(this.hashCode()) + objId;
		job.setTag(tag);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}

	@SuppressLint("LongLogTag")
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onAddTravelsLikeResultEvevnt(AddTravelsLikeResultEvevnt event) {
		Log.e("onAddTravelsLikeResultEvevnt", "onAddTravelsLikeResultEvevnt");
		// The progress dialog is dismissed for every result event, before the tag is checked.
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		// Results with other tags are ignored. Before any request, a tag-built instance still
		// holds the tag it was constructed with.
		if (tag != null && tag.equals(event.getTag())) {
			if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
				if(isLike){
					favorImg.setBackgroundResource(R.drawable.iv_favored);
					// The new count comes from the displayed text, not from favorCount, so the
					// view must hold a plain integer for parseInt.
					int count = Integer.parseInt(favorNum.getText().toString());
					favorNum.setText("" + (count+1));
					favorNum.setTextColor(mContext.getResources().getColor(R.color.holo_orange_light));
				}else{
					favorImg.setBackgroundResource(R.drawable.iv_favor);
					int count = Integer.parseInt(favorNum.getText().toString());
					favorNum.setText("" + (count-1));
					favorNum.setTextColor(mContext.getResources().getColor(R.color.btn_gray_normal));
				}
				
			}
			else {
				ToastUtil.showToast(event.getResponse() == null ? event
						.getMessage() : event.getResponse().getMsg());
			}
		}
	}

	public void clear() {
		EventBus.getDefault().unregister(this);
		// Once unregistered, no further results reach this instance.
		mProgressDialog = null;
	}

	
}
