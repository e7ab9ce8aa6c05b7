/*
 * An ImageView whose background frame animation runs only while the view is visible; setVisibility
 * starts or stops it, and onResume and onStop let the host pause it with its own lifecycle.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.acme.travelbox.R;

public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context) {
		super(context);
		setAnimation();
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimation();
	}

	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimation();
	}
	public void setAnimation(){
		this.setBackgroundResource(R.drawable.loading);
	}
	@Override
	public void setVisibility(int visibility) {
		if(visibility == VISIBLE){
			startAnimate();
		}else{
			stopAnimate();
		}
		super.setVisibility(visibility);
	}
	public void onResume(){
		if(getVisibility() == VISIBLE){
			startAnimate();
		}
	}
	public void onStop(){
		if(getVisibility() == VISIBLE){
			stopAnimate();
		}
	}
	/**
	 * This method and stopAnimate both cast the background, so it must still be an
	 * AnimationDrawable; the isRunning check keeps a running animation from restarting.
	 */
	public void startAnimate(){
		 AnimationDrawable frameAnimation =(AnimationDrawable)this.getBackground();
		 if(!frameAnimation.isRunning()){
			 frameAnimation.start();
		 }
	}
	public void stopAnimate(){
		 AnimationDrawable frameAnimation =(AnimationDrawable)this.getBackground();
		 if(frameAnimation.isRunning()){
			 frameAnimation.stop();
		 }
	}
}
