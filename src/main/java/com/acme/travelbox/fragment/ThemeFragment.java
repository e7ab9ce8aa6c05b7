/*
 * Hosts three theme list tabs in a ViewPager with a styled sliding tab strip. MyPagerAdapter
 * creates each ThemeListFragment lazily, with a type string chosen by position, and records it in
 * a SparseArray. switchHideState and switchShowState forward through that array to the pages
 * created so far. Tab titles come from a string-array resource, read once when the adapter is
 * built.
 */
package com.acme.travelbox.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

/**
 * 专题Fragment
 */
public class ThemeFragment extends BaseFragment {

    private ViewPager            mViewPager;
    private MyPagerAdapter       mPagerAdapter;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than with the view, and given the child fragment manager
        // because the pages are nested inside this fragment.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
    }

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_theme, container, false);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        mViewPager = (ViewPager) view.findViewById(R.id.theme_view_pager);
        mViewPager.setAdapter(mPagerAdapter);
        // Converts 22dp of left and right tab padding to pixels for the current display.
        mPagerSlidingTabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, getResources().getDisplayMetrics()));
        mPagerSlidingTabStrip.setFillParent(false);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        mPagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        // The pager already has its adapter at this point, so the strip is bound to a pager whose
        // tabs are known.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // Converts 16sp to pixels for the current display.
        mPagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records an analytics event each time the host activity is created.
        AnalyticalProxy.onEvent(getActivity(), "zixun");
    }

    @Override
    protected void switchHideState() {
        // Walks the three fixed positions; positions whose page has not been created yet return
        // null from the SparseArray and are skipped.
        for (int i = 0; i < 3; i++) {
            ThemeListFragment item = mPagerAdapter.mFragmentItems.get(i);
            if (item != null) {
                item.switchHideState();
            }
        }
    }

    @Override
    protected void switchShowState() {
        for (int i = 0; i < 3; i++) {
            ThemeListFragment item = mPagerAdapter.mFragmentItems.get(i);
            if (item != null) {
                item.switchShowState();
            }
        }
    }

    static class MyPagerAdapter extends LazyFragmentPagerAdapter {

        private final String[] mTitles           = TravelboxApplication.getAppContext().getResources().getStringArray(
                                                         R.array.theme_tabs_title);

        /**
         * Filled by getItem and holds the most recently created fragment for each position.
         */
        SparseArray<ThemeListFragment> mFragmentItems   = new SparseArray<ThemeListFragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String type;
            if (position == 0) {
                type = "0";
            } else if (position == 1) {
                type = "2";
            } else {
                type = "3";
            }
            ThemeListFragment fragment = ThemeListFragment.newInstance(type);
            mFragmentItems.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the loops in switchHideState and switchShowState.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the resource array directly, so it must have at least getCount() entries.
            return mTitles[position];
        }
    }

}
