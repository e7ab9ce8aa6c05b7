/*
 * Hosts a two-tab pager whose titles come from the topic_titles string array and whose pages are
 * created by index. It styles the tab strip before binding it to the pager. After an add-live
 * success event it switches to the second tab. It is registered on EventBus from the end of
 * onCreate until onDestroy, and analytics are reported on pause and resume.
 */
package com.acme.travelbox.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.event.AddLiveSuccEvent;
import com.acme.travelbox.fragment.ChatLiveFragment;
import com.acme.travelbox.fragment.TravelsFragment;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 话题界面
 * [游记 实时聊]
 */
public class TopicActivity extends BaseActivity {
    private PagerSlidingTabStrip mPagerStrip;
    private ViewPager mPager;
    private TopicFragmentAdapter mAdapter;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        mPager = (ViewPager) this.findViewById(R.id.topic_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        titleText = ((TextView) findViewById(R.id.title_text));
        titleText.setText(R.string.topic);

        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);

        DisplayMetrics dm = getResources().getDisplayMetrics();

        // 设置标签栏样式
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm);
        mPagerStrip.setTextSize(textSize);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        // Set before the adapter is attached, so the strip is already styled when setViewPager
        // builds the tabs.
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mAdapter = new TopicFragmentAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPagerStrip.setViewPager(mPager);
        EventBus.getDefault().register(this);
    }

    @Subscribe (threadMode = ThreadMode.MainThread)
    public void onAddLiveSuccEvent(AddLiveSuccEvent event) {
        // Index 1 is the ChatLiveFragment tab in getItem.
        mPager.setCurrentItem(1);
        ChatLiveFragment fragment = (ChatLiveFragment) mAdapter.getItem(1);
    }

    /**
     * The page count equals the length of the title array, so getPageTitle stays in range for
     * every index the pager asks for.
     */
    static class TopicFragmentAdapter extends LazyFragmentPagerAdapter {
        private String[] mTitles;

        public TopicFragmentAdapter(FragmentManager fm) {
            super(fm);
            mTitles = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.topic_titles);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment result = null;
            switch (position) {
                case 0:
                    result = new TravelsFragment();
                    break;
                case 1:
                    result = new ChatLiveFragment();
                    break;
                default:
                    result = new TravelsFragment();
                    break;
            }
            return result;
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
        EventBus.getDefault().unregister(this);
    }
}
