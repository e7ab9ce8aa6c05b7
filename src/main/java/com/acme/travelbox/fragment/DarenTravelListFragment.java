/*
 * Hosts a tabbed pager of travel lists with a styled PagerSlidingTabStrip. Tab titles come from a
 * string array, and the adapter builds MyCreatedTravelListFragment for position 0 and
 * TravelListFragment for every other position. Selecting a page sends an analytics event whose id
 * is chosen by position. Activity results received by this fragment are passed on to each child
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

public class DarenTravelListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    TravelFragmentAdapter mAdapter;


    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerStrip;

    /**
     * Indexed by page position in onPageSelected, so it needs at least as many entries as the
     * title array has tabs.
     */
    private String[] eventId = new String[]{
        "138",//"创建了的活动"
        "139",//"报名了的活动"
    };

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_daren_travel_list, container, false);
        mPager = (ViewPager) mView.findViewById(R.id.order_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) mView.findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mPagerStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        // The child fragment manager makes the pages nested children, and onActivityResult walks
        // those same children.
        mAdapter = new TravelFragmentAdapter(getActivity(), getChildFragmentManager());
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        // The strip is bound after the adapter is set, so it reads titles and count from that
        // adapter.
        mPagerStrip.setViewPager(mPager);

        return (ViewGroup) mView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // For example, selecting position 1 sends event id "139".
        AnalyticalProxy.onEvent(getContext(),eventId[position]);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    static class TravelFragmentAdapter extends LazyFragmentPagerAdapter {
        private String[] mTitles;

        public TravelFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mTitles = context.getResources().getStringArray(R.array.my_travel_tab_array);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the created list; any other position gets TravelListFragment.
            return position == 0 ? new MyCreatedTravelListFragment() : new TravelListFragment();
        }

        @Override
        public int getCount() {
            // The tab count follows the length of R.array.my_travel_tab_array.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results sent to this parent fragment are passed to every child fragment, since the pages
        // are nested under getChildFragmentManager().
        List<Fragment> list = getChildFragmentManager().getFragments();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
