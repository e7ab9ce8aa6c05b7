/*
 * Shows a full-screen cascading province/city picker as a drop-down and reports the chosen place
 * to an AdvancedSearchFragment. The constructor inflates the layout and init() builds the
 * CascadingMenuPopWindow, wiring the collapse button, the dismiss listener and a
 * CityClickedListener. Picking a city starts a slide-up, sends the search at once and dismisses
 * the popup after the animation. setParent and addCallBack must be called before the picker is
 * shown or used.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.dao.SublistPopWindow;
import com.acme.travelbox.fragment.AdvancedSearchFragment;

public class SearchPlacePopupWindow extends SublistPopWindow implements View.OnClickListener {

	private CascadingMenuPopWindow popupWindow = null;
	private LinearLayout shrinkageButton;
	View view = null;
	private AdvancedSearchFragment callBack;

	private View mSolidView = null;
	private CityClickedListener mCityClickedListener = null;

	public SearchPlacePopupWindow(Context context) {
		// 级联子列表导入、容器初始化
		mSolidView = LayoutInflater.from(context).inflate(
				R.layout.search_place_cascading_view, null);
		// popupWindow is always null on a new object, so init() runs once here.
		if (null == popupWindow) {
			init();
		}
	}

	

	@Override
	public void onClick(View v) {
		// Creates the popup again if needed, then toggles it below the anchor set by setParent.
		if (null == popupWindow) {
			init();
		}

		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(view, 0, 0);
		}else {
			   popupWindow.dismiss();
		   }
	}

	private void init() {

		shrinkageButton = (LinearLayout) mSolidView.findViewById(R.id.shrinkage);
		shrinkageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Animates only while showing and dismisses after the slide-up ends; dofinish
				// below runs on every tap and runs again from the dismiss listener once the popup
				// closes.
				if (null != popupWindow && popupWindow.isShowing()) {
					AnimationSet animationSet = new AnimationSet(true);
					TranslateAnimation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.RELATIVE_TO_SELF, -1.0f);
					translateAnimation.setDuration(200);
					translateAnimation.setFillAfter(true);
					animationSet.addAnimation(translateAnimation);
					mSolidView.startAnimation(animationSet);
					animationSet.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation arg0) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation arg0) {
							new Handler().post(new Runnable(){

								@Override
								public void run() {
									popupWindow.dismiss();
								}});
						}
					});

				}
				callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_DEPARTPLACE);
			}
		});
		if (null == mCityClickedListener) {
			mCityClickedListener = new CityClickedListener();
		}
		// Not focusable and not closed by outside touches; the city listener is attached so picks
		// reach cityClicked.
		if (null == popupWindow) {
			popupWindow = new CascadingMenuPopWindow(mSolidView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, false);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					callBack.dofinish(AdvancedSearchFragment.SEARCH_WITH_DEPARTPLACE);
					
				}
			});
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(
					Color.parseColor("#50000000")));
			popupWindow.setCityListener(mCityClickedListener);
		}
	}

	// 消失
	public void dimiss() {
		popupWindow.dismiss();
	}
	
	/**
	 * Only forwards to the popup when it exists; nothing is unregistered here.
	 */
	public void clear(){
		if(null != popupWindow)
		popupWindow.clear();
	}
	
	//设置父视图定位
	public void setParent(View view){
		this.view = view;
	}
	//是否存活
	public boolean isliving(){
		return popupWindow.isShowing();
	}

	// 城市点击监听
	public class CityClickedListener implements
			CascadingMenuView.onCityClickedListener {

		@Override
		public void cityClicked(String province, String city,boolean isNeedRequest) {
			
			// When the popup is hidden, the search is still sent without animating or dismissing.
			if (null != popupWindow && popupWindow.isShowing()) {
				AnimationSet animationSet = new AnimationSet(true);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -1.0f);
				translateAnimation.setDuration(200);
				translateAnimation.setFillAfter(true);
				animationSet.addAnimation(translateAnimation);
				mSolidView.startAnimation(animationSet);
				animationSet.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						new Handler().post(new Runnable(){

							@Override
							public void run() {
								popupWindow.dismiss();
							}});
					}
				});
			}
			// Province and city are joined with a dot; for example, "A" and "B" give "A.B".
			callBack.doSearch(AdvancedSearchFragment.SEARCH_WITH_DEPARTPLACE,province+"."+city,"");
			
		}
	}
	
	
	public void addCallBack(AdvancedSearchFragment callBack) {
		this.callBack = callBack;
		
	}
}
