/*
 * Shows a centred popup listing ActivitySet entries, with the row views built by
 * ActivitySetController. The window is created lazily on the first show, and each show rebuilds
 * the rows from the data last passed to setSetListData. Call setSetListData before show; with null
 * data, show displays whatever rows were built before.
 */
package com.acme.travelbox.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.controller.ActivitySetController;

import java.util.ArrayList;

public class SetCartWindow {
    private PopupWindow mPopupWindow = null;
    private Activity mParent;
    private ArrayList<ActivitySet> mSetData;
    private LinearLayout mParentView;

    private ActivitySetController mActivitySetController;

    private ActivitySetController.OnSetSelectCountChangeListener mOnSetSelectCountChangeListener;

    public SetCartWindow(Activity parent,ActivitySetController.OnSetSelectCountChangeListener onSetSelectCountChangeListener){
        mParent = parent;
        // The controller receives the selection-count listener and Integer.MAX_VALUE when it is
        // built.
        mActivitySetController = new ActivitySetController(onSetSelectCountChangeListener,Integer.MAX_VALUE);
        mOnSetSelectCountChangeListener = onSetSelectCountChangeListener;
    }


    private void createWindow(){
        View contentView = mParent.getLayoutInflater().inflate(R.layout.window_set_cart, null, false);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // A transparent background together with setOutsideTouchable(true) lets a tap outside the
        // content dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        // ADJUST_RESIZE lets the popup resize when the soft keyboard appears, which matters since
        // the window is focusable.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.setOutsideTouchable(true);
        mParentView = (LinearLayout) contentView.findViewById(R.id.set_list);
    }

    /**
     * All rows are removed before they are rebuilt, so repeated shows do not stack duplicate set
     * views.
     */
    private void refreshList(){
        if(mSetData != null){
            mParentView.removeAllViews();
            mActivitySetController.createSetView(mParentView, mSetData);
        }
    }

    public void show(){
        if(mPopupWindow == null){
            createWindow();
        }
        refreshList();
        // Centred over the activity's decor view, so it does not depend on any particular anchor
        // view.
        mPopupWindow.showAtLocation(mParent.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void setSetListData(ArrayList<ActivitySet> data){
        mSetData = data;
    }

    public void hide(){
        if(mPopupWindow != null && mPopupWindow.isShowing()){
            mPopupWindow.dismiss();
        }
    }

}
