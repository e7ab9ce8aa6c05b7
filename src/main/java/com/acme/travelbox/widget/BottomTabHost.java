/*
 * Builds the five bottom tabs of MainActivity on a FragmentTabHost, each with an image and text
 * indicator and a fragment class taken from Config.MAIN_CONTENT_FRAGMENT at the same index. The
 * constructor registers the instance with the default EventBus, so a TabHostSwitchEvent switches
 * tabs on the main thread. clear must be called to unregister it.
 */
package com.acme.travelbox.widget;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.constants.Config;
import com.acme.travelbox.event.TabHostSwitchEvent;
import com.acme.travelbox.event.TokenInvalidEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class BottomTabHost {
	/**
	 * The image, text and id arrays are parallel; the tab count comes from the image array, so the
	 * other arrays and Config.MAIN_CONTENT_FRAGMENT need at least as many entries.
	 */
	private int[] mTabHostImageIds = { R.drawable.tab_find_selector, R.drawable.tab_mall_selector,
			R.drawable.tab_footprint_selector, R.drawable.tab_fame_selector, R.drawable.tab_self_selector };
	private int[] mTabHostTextIds = { R.string.tab_find_text, R.string.tab_mall_text, R.string.tab_footprint_text,
			R.string.tab_fame_text, R.string.tab_self_text };
	private String[] mTabHostEnventId = {"faxian","shangcheng","zuji","daren","wode"};
	private MainActivity  mParent = null;
	private LayoutInflater mLayoutInflater = null;
	private FragmentTabHost mBottomTabHost = null;
	/**
	 * Holds the indicator view of the tab at index 2.
	 */
	private View mTopicTabView = null;
	
	public BottomTabHost(MainActivity parent){
		this.mParent = parent;
		mLayoutInflater = LayoutInflater.from(mParent);
		// After registration, EventBus keeps a reference to this instance until clear is called.
		EventBus.getDefault().register(this);
		init();
	}
	
	private void init(){
		mBottomTabHost = (FragmentTabHost) mParent.findViewById(R.id.bottom_tabHost);
		// The tab fragments are placed into the R.id.center_content container through the
		// activity's support fragment manager.
		mBottomTabHost.setup(mParent, mParent.getSupportFragmentManager(), R.id.center_content);
		mBottomTabHost.getTabWidget().setDividerDrawable(null);
		
		int count = mTabHostImageIds.length;
		HashMap<String, String> map = new HashMap<>();
		for (int i = 0; i < count; i++) {
			View tabView = getTabItemView(i);
			if(i == 2){
				mTopicTabView = tabView;
			}
			
			// Each tab's tag is its localized text, so the tags depend on the current language.
			TabHost.TabSpec tabSpec = mBottomTabHost.newTabSpec(mParent.getString(mTabHostTextIds[i])).setIndicator(tabView);
			mBottomTabHost.addTab(tabSpec, Config.MAIN_CONTENT_FRAGMENT[i], null);
			
			map.put(tabSpec.getTag(), mTabHostEnventId[i]);
			
		}
	}
	
	/**
	 * Pairs with the registration in the constructor.
	 */
	public void clear(){
		EventBus.getDefault().unregister(this);
	}
	public void setCurrentTab(int index){
		mBottomTabHost.setCurrentTab(index);
	}
	
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onTabHostSwitchEvent(TabHostSwitchEvent tabHostSwitchEvent){
		// The event's index is passed straight to the tab host; it counts tabs in the order they
		// were added in init.
		mBottomTabHost.setCurrentTab(tabHostSwitchEvent.getTabHostIndex());
	}

	private View getTabItemView(int index) {
		// Inflated without a parent; the tab host attaches the view as the indicator.
		View bottomTabItemView = mLayoutInflater.inflate(R.layout.bottom_tab_item, null);
		
		ImageView tabImageView = (ImageView) bottomTabItemView.findViewById(R.id.tab_image);
		tabImageView.setImageResource(mTabHostImageIds[index]);
		
		TextView textView = (TextView) bottomTabItemView.findViewById(R.id.tab_text);
		textView.setText(mTabHostTextIds[index]);
		
		return bottomTabItemView;
	}
	
	/**
	 * Looks up the fragment for the current tab index through the FragmentTabHost.
	 */
	public Fragment getCurrentFragment(){
		return mBottomTabHost.getCurrentFragment(mBottomTabHost.getCurrentTab());
	}

	private TopicCreatorDialog mDialog;

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onTokenInvalidEvent(TokenInvalidEvent event){
		mDialog = null;
	}


}
