/*
 * Wraps an AreaSelectionView in a full-screen PopupWindow with ok and cancel buttons; showing it
 * is left to the caller through getWindow. Ok hands the selection to the listener and closes only
 * when province, city and area are all set; otherwise it shows a toast for the first missing level
 * and stays open. Cancel or a tap on the background closes it without a result.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.util.ToastUtil;

public class AreaSelectionWindow {
	private PopupWindow mPopupWindow;
	private Activity mParent;
	private AreaSelectionView mAreaSelectionView;
	private AreaSelectionView.OnAreaSelectedListener mOnAreaSelectedListener;
	
	/**
	 * The listener is stored before init so the shared click handler can reach it.
	 */
	public AreaSelectionWindow(Activity parent,AreaSelectionView.OnAreaSelectedListener listener) {
		this.mParent = parent;
		mOnAreaSelectedListener = listener;
		init();
	}

	/**
	 * Forwards to the embedded view, which exists once the constructor has run init.
	 */
	public void setSelectedAreaInfo(String areaInfo){
	   	mAreaSelectionView.setSelectedAreaInfo(areaInfo);
	}

	public void setSelectedAreaInfo(AreaSelectionView.AreaInfo areaInfo){
		mAreaSelectionView.setSelectedAreaInfo(areaInfo);
	}

	private void init() {

		// Inflated without a parent; the PopupWindow then gives the root its size.
		View root = LayoutInflater.from(mParent).inflate(R.layout.dialog_area_selection, null, false);

		root.findViewById(R.id.cancel).setOnClickListener(mOnClickListener);

		View okBtn = root.findViewById(R.id.ok);
		okBtn.setOnClickListener(mOnClickListener);

		// Clicks on the root itself reach the final else branch and dismiss the window.
		root.setOnClickListener(mOnClickListener);
		
		mAreaSelectionView = (AreaSelectionView) root.findViewById(R.id.area_selection);
		mAreaSelectionView.setBackgroundColor(0xfff7f7f7);

		// Both dimensions are MATCH_PARENT, so the popup covers the whole screen.
		mPopupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
		mPopupWindow.setFocusable(true);

		mPopupWindow.update();
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mPopupWindow.setOutsideTouchable(true);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v.getId() == R.id.ok) {
				// This is the view's live selection object, so the listener receives that same
				// instance.
				AreaSelectionView.AreaInfo info = mAreaSelectionView.getSelectedArea();
				// Checked in order province, city, area, so only the first missing level is
				// reported.
				if (info.getProvince() == null) {
					ToastUtil.showToast("请选择省份");
				}else if(info.getCity() == null){
					ToastUtil.showToast("请选择市区");
				}else if(info.getArea() == null){
					ToastUtil.showToast("请选择区县");
				}else{
					if (mOnAreaSelectedListener != null){
						mOnAreaSelectedListener.OnAreaSelected(info);
					}
					mPopupWindow.dismiss();
				}

			} else if (v.getId() == R.id.cancel) {
				mPopupWindow.dismiss();
			} else {
				mPopupWindow.dismiss();
			}

		}
	};

	public PopupWindow getWindow() {
		return mPopupWindow;
	}
}
