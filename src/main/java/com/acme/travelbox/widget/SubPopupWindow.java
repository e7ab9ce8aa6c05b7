/*
 * Builds a full-screen, dimmed, focusable popup around a root layout that holds a content
 * container and a shrinkage bar. Subclasses put their view into the container with setContentView
 * and pick the bar's side with setSubTitleBarGravity. Both calls re-run resetViewGravity, which
 * rebuilds the layout rules. Tapping the bar or the root view dismisses the popup.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.acme.travelbox.R;

public class SubPopupWindow {
    protected PopupWindow mPopupWindow;
    private Context mContext;

    private ViewGroup contentContainer;
    private View rootView;

    private int gravity = Gravity.TOP;

    public SubPopupWindow(Context context){
        mContext = context;
        // Called with no content so that rootView exists before the PopupWindow below is built
        // around it. The return value is not needed because rootView is a field.
        wrapContentView(context,null);

        mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

        rootView.findViewById(R.id.shrinkage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // Taps on the root view, the dimmed area, dismiss the popup just as the shrinkage bar
        // does.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        mPopupWindow.setFocusable(true);
        mPopupWindow.update();
        mPopupWindow.setOutsideTouchable(false);
    }

    /**
     * Inflates the root only on the first call. Every later call reuses it, empties the container
     * and adds the new content if it is not null. A null context skips all of this and returns
     * null.
     */
    private View wrapContentView(Context context,View contentView){
        if(context != null){

            if(rootView == null){
                rootView = LayoutInflater.from(context).inflate(R.layout.view_sub_popupwindow,null,false);
                contentContainer = (ViewGroup) rootView.findViewById(R.id.content);
            }
            contentContainer.removeAllViews();
            if(contentView != null){
                contentContainer.addView(contentView);
            }

            resetViewGravity();
        }else{
            return null;
        }

        return rootView;
    }

    protected void setContentView(View contentView){
        wrapContentView(mContext,contentView);

    }

    protected void setSubTitleBarGravity(int gravity){
        // Any gravity other than TOP or BOTTOM falls back to TOP; for example, Gravity.CENTER
        // becomes TOP.
        this.gravity = (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) ? gravity : Gravity.TOP;
        resetViewGravity();
    }

    /**
     * New RelativeLayout params are built from the old width and height only, which drops the
     * earlier rules before the new one is added. The casts require the content container to sit in
     * a RelativeLayout and the container view to sit in a FrameLayout.
     */
    protected void resetViewGravity() {
        if (contentContainer != null) {
            if (gravity == Gravity.BOTTOM) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
                // For BOTTOM, the content is laid out below the shrinkage bar, and the whole
                // container is pushed to the bottom of the frame.
                newParams.addRule(RelativeLayout.BELOW, R.id.shrinkage);
                contentContainer.setLayoutParams(newParams);

                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rootView.findViewById(R.id.container).getLayoutParams();
                frameLayoutParams.gravity = Gravity.BOTTOM;
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
                RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(params.width, params.height);
                // For TOP, the content is pinned to the top, and the shrinkage bar is rebuilt to
                // sit below it.
                newParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentContainer.setLayoutParams(newParams);

                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rootView.findViewById(R.id.shrinkage).getLayoutParams();
                RelativeLayout.LayoutParams newParams1 = new RelativeLayout.LayoutParams(params1.width, params1.height);
                newParams1.addRule(RelativeLayout.BELOW, R.id.content);
                rootView.findViewById(R.id.shrinkage).setLayoutParams(newParams1);

            }
        }
    }

    /**
     * Gives callers the underlying PopupWindow so they can show it or adjust it directly.
     */
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

}
