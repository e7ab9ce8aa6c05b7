/*
 * Shows pages in a ViewPager with a tab strip above it. Page 0 is a FameListFragment and every
 * later page is a CarListFragment, each given setMySelf(true). The number of tabs and their titles
 * come from the mine_care_tab_array string resource. Selecting a page sends an analytics event
 * whose id is looked up by page position. Activity results received here are passed down to the
 * child fragments.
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

public class MyCareListFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private PagerSlidingTabStrip mPagerStrip;

	/**
	 * Holds the analytics event ids that onPageSelected looks up by position, so it needs one
	 * entry for each tab the adapter reports: tab 0 sends the first id and tab 1 the second.
	 */
	private String[] eventId = {"138","139"};

	MyCareFragmentAdapter mAdapter;

	@Override
	protected ViewGroup createSubView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_daren_travel_list, container, false);
		mPager = (ViewPager) view.findViewById(R.id.order_viewpager);
		mPagerStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pagerStrip);
		// Tabs get no side padding and are expanded, and the focused tab text uses the same color
		// resource as the indicator.
		mPagerStrip.setTabPaddingLeftRight(0);
		mPagerStrip.setFillParent(false);
		mPagerStrip.setShouldExpand(true);
		mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
		mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
		mPagerStrip.setTypeface(null,Typeface.NORMAL);
		mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
		mPagerStrip.setIndicatorWithFillWithTabWith(false);
		mPagerStrip.setTextSize((int)getResources().getDimension(R.dimen._3));

		// Pages are created through the child FragmentManager, which is the same manager that
		// onActivityResult walks to forward results.
		mAdapter = new MyCareFragmentAdapter(getActivity(), getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(this);

		mPagerStrip.setViewPager(mPager);
		return (ViewGroup) view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		AnalyticalProxy.onEvent(getContext(),eventId[position]);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every fragment held by the child FragmentManager receives the result. getFragments can
		// return null when no child has been added, which is why the list is checked first.
		List<Fragment> list = getChildFragmentManager().getFragments();
		if (list!=null)
			for (int i=0;i<list.size();i++){
				list.get(i).onActivityResult(requestCode,resultCode,data);
			}
	}

	static class MyCareFragmentAdapter extends LazyFragmentPagerAdapter {
		private String[] mTitles;

		public MyCareFragmentAdapter(Context context, FragmentManager fm) {
			super(fm);
			mTitles = context.getResources().getStringArray(R.array.mine_care_tab_array);
		}

		@Override
		public Fragment getItem(int position) {
			UnifySearchLoadingFragment fragment;
			if (position == 0) {
				fragment = new FameListFragment();
                ((FameListFragment) fragment).setMySelf(true);
			} else {
				fragment = new CarListFragment();
                ((CarListFragment) fragment).setMySelf(true);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// The tab count is the length of the title array, which is read once in the
			// constructor.
			return mTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
	}
}
