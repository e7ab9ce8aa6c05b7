/*
 * Hosts a tabbed order list: a ViewPager whose pages come from OrderFragmentAdapter, and a
 * PagerSlidingTabStrip that is styled here and then bound to that pager. The adapter takes its
 * page count and tab titles from the order_titles string array. Each page is an OrderListFragment
 * built with a state code chosen by the tab's position. Pause and resume are forwarded to
 * AnalyticalProxy, and on destroy any background jobs tagged get_order_list_job_tag are cancelled.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.OrderListFragment;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;
import com.path.android.jobqueue.TagConstraint;

public class OrderListActivity extends BaseActivity implements CTitleBar.CTitleBarContainer {


    private PagerSlidingTabStrip mPagerStrip;
    private ViewPager mPager;
    private OrderFragmentAdapter mAdapter;

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        mPager = (ViewPager) findViewById(R.id.order_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setTextColor(getResources().getColor( R.color.color_999999 ));
        mPagerStrip.setIndicatorColor(getResources().getColor( R.color.color_ffa940 ));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor( R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        // The adapter uses the activity only to read the titles once in its constructor; being a
        // static nested class with mTitles as its only field, it keeps no reference to the
        // activity afterwards.
        mAdapter = new OrderFragmentAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPagerStrip.setViewPager(mPager);
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle( R.string.self_order );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels without blocking every queued or running job carrying this tag
        // (TagConstraint.ANY with a single tag matches any job that has it); the null callback
        // means no cancel result is reported back.
        TravelboxApplication.getAppInstance().getJobManager()
                .cancelJobsInBackground(null, TagConstraint.ANY, "get_order_list_job_tag");
    }

    static class OrderFragmentAdapter extends LazyFragmentPagerAdapter {
        /**
         * Titles in array order; their length also fixes the page count, so getPageTitle never
         * sees a position outside the array.
         */
        private String[] mTitles;

        public OrderFragmentAdapter(Context context, FragmentManager fm) {
            super(fm);
            mTitles = context.getResources().getStringArray(R.array.order_titles);
        }

        @Override
        public Fragment getItem(int position) {
            // maps the tab position to the order state shown by the fragment
            int state = 4;
            // Tab 2, for example, yields state 1; any position outside 0 to 4, reachable if the
            // titles array has more than five entries, keeps the default 4, the same as tab 0.
            switch (position) {
                case 0:
                    state = 4;
                    break;
                case 1:
                    state = 0;
                    break;
                case 2:
                    state = 1;
                    break;
                case 3:
                    state = 6;
                    break;
                case 4:
                    state = 2;
                    break;
            }
            return OrderListFragment.newInstance(state);
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
