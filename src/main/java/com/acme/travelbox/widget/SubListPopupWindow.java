/*
 * A SubPopupWindow whose content is a RecyclerView inflated from its own layout and placed into
 * the base class's container through setContentView. Subclasses reach the list through
 * getRecycleView to attach an adapter and layout manager.
 */
package com.acme.travelbox.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.acme.travelbox.R;

public class SubListPopupWindow extends SubPopupWindow{

    private RecyclerView mRecyclerView;

    public SubListPopupWindow(Context context) {
        super(context);

        mRecyclerView = (RecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.view_sub_list_poupwindow, null, false);

        setContentView(mRecyclerView);
    }

    @Override
    protected void setSubTitleBarGravity(int gravity) {
        // Only delegates to the base class, which accepts TOP or BOTTOM and treats any other value
        // as TOP.
        super.setSubTitleBarGravity(gravity);
    }

    protected RecyclerView getRecycleView(){
        return mRecyclerView;
    }


}
