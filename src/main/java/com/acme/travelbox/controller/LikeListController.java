/*
 * Loads the users who liked one object and shows their avatars in a row. The constructor registers
 * with the default EventBus, getLikeList queues a background job, and the result event, delivered
 * on the main thread, rebuilds the avatar row under rootView. clear must be called to unregister.
 */
package com.acme.travelbox.controller;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.LikeBean;
import com.acme.travelbox.bean.request.GetLikeListRequest;
import com.acme.travelbox.event.GetLikeListResultEvevnt;
import com.acme.travelbox.job.GetLikeListJob;
import com.acme.travelbox.util.ToastUtil;
import com.acme.travelbox.widget.HeaderImageView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class LikeListController {
	private String objId ;
	private View rootView ;
	
	public LikeListController(String objId, View rootView) {
		super();
		this.objId = objId;
		this.rootView = rootView;
		
		EventBus.getDefault().register(this);
	}

	
	public void getLikeList(){
		GetLikeListRequest request = new GetLikeListRequest() ;
		request.setId(objId);
		GetLikeListJob job  = new GetLikeListJob(request);
		TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onGetLikeListResult(GetLikeListResultEvevnt event){
		// Avatars are drawn only when the state is 0 and the response status is "0"; otherwise a
		// toast shows the response message, or the event message when there is no response.
		if(event.getState() == 0 && event.getResponse().getStatus().equals("0")){
			 LinearLayout like_layout = (LinearLayout) rootView.findViewById(R.id.like_container);
			 if( like_layout == null){
				 return ;
			 }
			 // The first child stays in place and the earlier avatars after it are dropped, so
			 // five children leave one before the new avatars are added.
			 if(like_layout.getChildCount() > 1){
				 like_layout.removeViewsInLayout(1, like_layout.getChildCount() -1);
			 }
			 List<LikeBean> likeList = event.getResponse().getList();
			 
			 for(LikeBean likeBean: likeList){
				 HeaderImageView  userIcon3 = (HeaderImageView) LayoutInflater.from(rootView.getContext()).inflate(R.layout.view_head_like_img, like_layout, false);
				 // An empty fame id or "-1" draws a plain avatar; any other value turns the daren
				 // badge on.
				 if(!TextUtils.isEmpty(likeBean.getFameId())){
					 if(!"-1".equals(likeBean.getFameId())){
						 userIcon3.setDaren(true);
					 }else{
						 userIcon3.setDaren(false);
					 }
				 }else{
					 userIcon3.setDaren(false);
				 }
				 userIcon3.setImageURI(likeBean.getPicurl());
				 like_layout.addView(userIcon3);
			 }
		}else{
			ToastUtil.showToast(event.getResponse() == null ? event.getMessage():event.getResponse().getMsg());
		}
		
	}
	
	public void clear(){
		EventBus.getDefault().unregister(this);
	}
	
}
