package com.acme.travelbox.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The support library's FragmentTabHost (each tab shows a fragment, added under the tab's tag) that
 * can also hand out the fragment of a tab.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    private FragmentManager mFragmentManager;
    private List<String> mTags = new ArrayList<>();

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup(context, manager, containerId);
        mFragmentManager = manager;
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        super.addTab(tabSpec, clss, args);
        mTags.add(tabSpec.getTag());
    }

    /**
     * The fragment of the tab at index, or null while that tab has not been shown yet.
     */
    public Fragment getCurrentFragment(int index) {
        return mFragmentManager.findFragmentByTag(mTags.get(index));
    }
}
