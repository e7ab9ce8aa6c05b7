/*
 * Hosts tabbed child pages in a ViewPager with a styled tab strip, creating GonglueHasSendFragment
 * for the first position and GonglueHasSaveFragment for any other. Page titles come from a
 * string-array resource, and selecting a page reports the analytics event id stored at that
 * position in eventId. Activity results delivered to this fragment are passed on to every child
 * fragment.
 */
package com.acme.travelbox.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.acme.travelbox.R;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import java.util.List;

public class MyGonglueListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerStrip;
    TravelFragmentAdapter mAdapter;
    /**
     * Indexed by page position in onPageSelected, so it needs one entry for each page the adapter
     * reports.
     */
    private String[] eventId={"138","139"};

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup  view = (ViewGroup) inflater.inflate(R.layout.fragment_daren_travel_list,container,false);
        mPager = (ViewPager)view.findViewById(R.id.order_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mPagerStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        // The child fragment manager makes the tab fragments children of this fragment, which is
        // where onActivityResult finds them to forward results.
        mAdapter = new TravelFragmentAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        mPagerStrip.setViewPager(mPager);
        return view;
    }

    /**
     * Page count and titles both come from the same resource array, so each tab title has a
     * matching page.
     */
    static class TravelFragmentAdapter extends LazyFragmentPagerAdapter {

        private String[] mTitles;
        public TravelFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mTitles = context.getResources().getStringArray(R.array.mine_travel_strategy_tab_array);
        }

        @Override
        public android.support.v4.app.Fragment getItem(int position) {
            // Position 0 gets the first tab's fragment; every other position gets
            // GonglueHasSaveFragment.
            return position == 0 ? new GonglueHasSendFragment() : new GonglueHasSaveFragment();
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int p) {
            return mTitles[p];
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // The position comes straight from the pager, so each page reports its own event id: 0
        // reports "138" and 1 reports "139".
        AnalyticalProxy.onEvent(getContext(),eventId[i]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            //转发至fragement
            List<Fragment> list=getChildFragmentManager().getFragments();
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    list.get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
    }

}
