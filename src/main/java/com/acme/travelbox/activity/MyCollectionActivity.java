/*
 * Shows the user's collected items in a ViewPager with one CollectionFragmentAdapter page per
 * entry in R.array.collection_titles, under a styled PagerSlidingTabStrip. The activity listens
 * for page changes and reports an analytics event for each selected page, taking the event id from
 * eventId by page index. Analytics pause and resume calls follow the lifecycle. onDestroy cancels
 * background jobs tagged "get_order_list_job_tag" through the application's job manager.
 */
package com.acme.travelbox.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.fragment.ActivityCollectionFragment;
import com.acme.travelbox.fragment.ClubCollectionFragment;
import com.acme.travelbox.fragment.SubjectCollectionFragment;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;
import com.path.android.jobqueue.TagConstraint;

/**
 * description ： 我的收藏的界面
 * <p/>
 */
public class MyCollectionActivity extends BaseActivity
        implements CTitleBar.CTitleBarContainer, ViewPager.OnPageChangeListener {

    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerStrip;
    private CollectionFragmentAdapter mAdapter;
    /**
     * Indexed by the selected page in onPageSelected, so entry i belongs to page i and there must
     * be one entry per page.
     */
    private String[] eventId = {"141" , "142","143"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);

        mPager = (ViewPager) findViewById(R.id.collection_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        //让 PagerSlidingTabStrip 也适配字体类型
        int tabsize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        mPagerStrip.setTextSize(tabsize);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, android.graphics.Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mAdapter = new CollectionFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        // The pager's page changes reach this activity directly, in addition to the strip bound
        // just below.
        mPager.addOnPageChangeListener(this);
        mPagerStrip.setViewPager(mPager); // 必须在setAdapter后面
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.self_collection);
    }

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
    protected void onDestroy() {
        super.onDestroy();
        // Passes no callback and TagConstraint.ANY, so every job carrying this tag is cancelled
        // without blocking the UI thread.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(
                null, TagConstraint.ANY, "get_order_list_job_tag");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        // Called when the user swipes or taps a tab. ViewPager does not report the first page
        // shown at startup, so page 0 logs only when it is selected again.
        AnalyticalProxy.onEvent(this, eventId[i]);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * 我的收藏列表适配器
     */
    static class CollectionFragmentAdapter extends LazyFragmentPagerAdapter {

        /**
         * Titles are read through the application context when the adapter is built, so the
         * constructor needs no Context argument.
         */
        private String[] mTitles = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.collection_titles);

        public CollectionFragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment;
            // Position 1 shows subjects and 2 the collected clubs. Positions 0 and any other
            // position show ActivityCollectionFragment.
            switch (i) {
                case 0:
                    fragment = new ActivityCollectionFragment();
                    break;
                case 1:
                    fragment = new SubjectCollectionFragment();
                    break;
                case 2:
                    fragment = new ClubCollectionFragment();
                    break;
                default:
                    fragment = new ActivityCollectionFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The title array sets the page count; getItem only has dedicated cases for positions
            // up to 2.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
