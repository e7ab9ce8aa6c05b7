/*
 * Displays a summary of one activity. The factory stores the activity bean as a serializable
 * argument, and createSubView inflates the layout. Once the activity is created, the bean and the
 * fragment's root view are handed to SimpleActivityInfoController to fill it in.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.controller.SimpleActivityInfoController;

public class ActivitySimpleInfoFragment extends BaseFragment{
    public static ActivitySimpleInfoFragment createInstance(ActivityDetailBean activityInfo){
        ActivitySimpleInfoFragment result = new ActivitySimpleInfoFragment();
        Bundle bundle = new Bundle();
        // Stores the bean under "activityInfo", the key read back in onActivityCreated.
        bundle.putSerializable("activityInfo", activityInfo);
        result.setArguments(bundle);
        return result;
    }
    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup)inflater.inflate(R.layout.layout_order_confirm_activity_info, container,false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getArguments() != null){
            ActivityDetailBean activityInfo = (ActivityDetailBean)(getArguments().getSerializable("activityInfo"));
            // The controller is built for its constructor's work on the view and is not kept; when
            // no arguments were set, nothing is filled in.
            new SimpleActivityInfoController(getView(), activityInfo);
        }
    }
    
    
    
}
