/*
 * Shows a list of items in a full-screen PopupWindow anchored at the bottom of the activity, built
 * lazily on the first show. Picking an item passes it and its position to the listener and then
 * dismisses; the cancel button or a tap on the background just dismisses. The title is hidden if
 * it is empty when the menu is built, and a later setTitle shows it again. When more than
 * mMaxShowItem items are present, the list height is capped at 250 dp.
 */
package com.acme.travelbox.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.controller.ArrayAdapter;

import java.util.List;

public class BottomMenu {
	private PopupWindow menu;
	/**
	 * These items go into the adapter only once, in initialize, during the first show.
	 */
	private List mItems;
	private Activity mParent;
	private MenuAdapter mMenuAdapter;
	/**
	 * The item count above which the list height is capped.
	 */
	private int mMaxShowItem = 6;
	private OnItemSelectedListener mOnItemSelectedListener;
	public BottomMenu(Activity activity,List items) {
		mItems = items;
		mParent = activity;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener){
		mOnItemSelectedListener = onItemSelectedListener;
	}
	
	/**
	 * The menu is built on the first call only; later calls reuse the same window.
	 */
	public void show(){
		if (menu == null){
			initialize();
		}
		// Anchored to the activity's decor view at the bottom with no offset.
		menu.showAtLocation(mParent.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Does nothing if the menu was never shown or is already hidden.
	 */
	public void hide(){
		if (menu != null && menu.isShowing()){
			menu.dismiss();
		}
	}
	private void initialize(){
		mMenuAdapter = new MenuAdapter();
		mMenuAdapter.addAll(mItems);

		View menuView = mParent.getLayoutInflater().inflate(R.layout.bottom_menu, null);
		// The root covers the whole screen, so a tap outside the list closes the menu.
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();
			}
		});

		menu = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		menu.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
		menu.setOutsideTouchable(true);
		menu.setFocusable(true);
		menu.setContentView(menuView);


		final ListView listView = (ListView)menuView.findViewById(R.id.content_list);
		listView.setAdapter(mMenuAdapter);

		// Visibility is decided here from whatever mTitle holds when the menu is built.
		mTitleView = (TextView)menuView.findViewById(R.id.title);
		if (!TextUtils.isEmpty(mTitle)){
			mTitleView.setText(mTitle);
		}else{
			mTitleView.setVisibility(View.GONE);
		}
		
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)  
			@Override  
			public void onGlobalLayout() { 
				
				// Caps the list at 250 dp once there are more than
				// mMaxShowItem items, so 7 or more by default. Shorter lists keep their layout
				// height.
				if (mMenuAdapter.getCount() > mMaxShowItem){  
					listView.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250,mParent.getResources().getDisplayMetrics());
				}
					
				// Removing itself makes the height check run once, against the item count at the
				// first layout; this call needs API 16, hence the annotation.
				listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}  
		});  
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemSelectedListener != null){
					// The listener runs before dismiss, while the menu is still showing.
					mOnItemSelectedListener.onItemSelected(mMenuAdapter.getItem(position), position);
				}
				menu.dismiss();
			}
		});

		menuView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.dismiss();
			}
		});
	}


	private TextView mTitleView;
	private String mTitle;
	/**
	 * Before the first show this only stores the title for initialize; afterwards it updates the
	 * view and makes it visible even if it had been hidden.
	 */
	public void setTitle(String title){
		mTitle = title;
		if (mTitleView != null) {
			mTitleView.setText(mTitle);
			mTitleView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Reuses convertView and writes each item's toString into it, so the row layout's root must be
	 * a TextView.
	 */
	private class MenuAdapter extends ArrayAdapter{
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_menu, parent, false);

			((TextView)convertView).setText(getItem(position).toString());
			return convertView;
		}
	};
	
	public interface OnItemSelectedListener{
		void onItemSelected(Object obj,int position);
	}

}
