/*
 * Lists the sets an activity offers so that counts can be picked, with its input packed into
 * arguments by createInstance. onCreate attaches each set's buy-count bean by matching id and
 * preselects one unit on the first set whose buy count is positive. Without beans, the first set
 * is preselected. Building the views is delegated to ActivitySetController, and its count changes
 * are forwarded to the host activity when it implements OnSetSelectChangeListener.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ActivityBuyCountBean;
import com.acme.travelbox.bean.ActivitySet;
import com.acme.travelbox.controller.ActivitySetController;

import java.util.ArrayList;

public class SetListFragment extends LoadingFragment {
    private ViewGroup mSetParent;
    private ArrayList<ActivitySet> mActivitySets;
    private int mMaxCount;
    private OnSetSelectChangeListener mOnSetSelectChangeListener;

    /**
     * The buy-count list is stored only when non-null, and its presence decides which branch
     * onCreate takes.
     */
    public static SetListFragment createInstance(ArrayList<ActivitySet> activitySets, int maxCount
            , ArrayList<ActivityBuyCountBean> buyCountBeanArrayList) {
        SetListFragment fragment = new SetListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("activitySet", activitySets);
        bundle.putInt("maxCount", maxCount);
        if (buyCountBeanArrayList != null) {
            bundle.putSerializable("ActivityBuyCountBeans", buyCountBeanArrayList);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivitySets = getArguments().getParcelableArrayList("activitySet");
        mMaxCount = getArguments().getInt("maxCount");
        ArrayList<ActivityBuyCountBean> buyCountBeanArrayList = (ArrayList<ActivityBuyCountBean>) getArguments().
                getSerializable("ActivityBuyCountBeans");
        if (buyCountBeanArrayList != null) {
            boolean defaultSelectCountSetted = false;
            // For each set, scans the beans for the same id, attaches the match, removes it and
            // breaks, so later sets scan fewer beans. Example: sets A, B, C with beans for B
            // (count 0) and C (count 3): A has no match, B gets its bean but no selection, C gets
            // its bean and a select count of 1.
            for (int i = 0; i < mActivitySets.size(); i++) {
                ActivitySet activitySet = mActivitySets.get(i);
                String id = activitySet.getId();
                for (int j = 0; j < buyCountBeanArrayList.size(); j++) {
                    ActivityBuyCountBean activityBuyCountBean = buyCountBeanArrayList.get(j);
                    if (id.equals(activityBuyCountBean.getID())) {
                        activitySet.setActivityBuyCountBean(activityBuyCountBean);
                        buyCountBeanArrayList.remove(j);
                        if (!defaultSelectCountSetted && activityBuyCountBean.getBuyCount() > 0) {
                            activitySet.setSelectCount(1);
                            defaultSelectCountSetted = true;
                        }
                        break;
                    }
                }
            }
        } else {
            // Requires the list to hold at least one set.
            mActivitySets.get(0).setSelectCount(1);
        }
    }

    /**
     * Bridges the controller's callback to the host listener, dropping the count argument.
     */
    private ActivitySetController.OnSetSelectCountChangeListener mOnSetSelectCountChangeListener = new ActivitySetController.OnSetSelectCountChangeListener() {
        @Override
        public void onSetSelectCountChange(ActivitySet set, boolean isAdd, int count) {
            if (mOnSetSelectChangeListener != null) {
                mOnSetSelectChangeListener.onSetSelectChange(isAdd, set);
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSetParent = (ViewGroup) inflater.inflate(R.layout.fragment_set_list, container, false);
        return mSetParent;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The data came from the arguments, so the loading state is turned off right away before
        // the views are built.
        setLoading(false);
        createSetView();
    }

    private void createSetView() {
        ActivitySetController activitySetController = new ActivitySetController(
                mOnSetSelectCountChangeListener, mMaxCount);
        activitySetController.createSetView(mSetParent, mActivitySets);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Events are forwarded only when the host activity implements the interface; otherwise
        // they are dropped.
        if (context instanceof OnSetSelectChangeListener) {
            mOnSetSelectChangeListener = (OnSetSelectChangeListener) context;
        }
    }

    public interface OnSetSelectChangeListener {
        public void onSetSelectChange(boolean isAdd, ActivitySet set);
    }
}
