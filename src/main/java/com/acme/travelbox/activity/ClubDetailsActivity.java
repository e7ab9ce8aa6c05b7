/*
 * Shows a club's detail screen: a title bar, header and bottom tabs built by three controller
 * objects, above a pager of three fragment pages with titles from the club_tabs_title array. The
 * club arrives as a serialized AgentBean extra and the jump type as an int extra. The club id and
 * jump type are copied into one Bundle that every page fragment receives as its arguments. When
 * the activity is recreated from saved state, onResume moves the pager back to its first page
 * once. onDestroy calls clear on each controller.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.AgentBean;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.controller.ClubBottomTabController;
import com.acme.travelbox.controller.ClubDetailHeaderController;
import com.acme.travelbox.controller.ClubTitleBarController;
import com.acme.travelbox.fragment.ClubActivityListFragment;
import com.acme.travelbox.fragment.ClubCommentListFragment;
import com.acme.travelbox.fragment.ClubSummaryFragment;
import com.acme.travelbox.widget.DeactivatableViewPager;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ClubDetailsActivity extends BaseActivity {
    private String mClubId;

    private DeactivatableViewPager mViewPager;
    private ClubTitleBarController mClubTitleBarController;
    private ClubDetailHeaderController mClubDetailHeaderController;
    private ClubBottomTabController mClubBottomTabController;

    private int mJumpType;
    private AgentBean mAgentBean;

    /**
     * Set in onCreate when saved state exists. onResume consumes it by jumping to page 0 and
     * resetting it, so later resumes keep the current page.
     */
    public boolean isRestart = false;

    /**
     * Creates page fragments by reflection from a fixed class list. As an inner class, its
     * constructor reads the activity's mClubId and mJumpType at construction time.
     */
    class MyPagerAdapter extends LazyFragmentPagerAdapter {
        private final String[] mFragmentTitles = TravelboxApplication.getAppContext().getResources().
                getStringArray(R.array.club_tabs_title);
        private List<Class<? extends Fragment>> mFragmentClass;
        private Bundle mBundle;
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            mFragmentClass = new ArrayList<>();
            mFragmentClass.add(ClubSummaryFragment.class);
            mFragmentClass.add(ClubActivityListFragment.class);
            mFragmentClass.add(ClubCommentListFragment.class);
            mBundle = new Bundle();
            mBundle.putString("clubId", mClubId);
            mBundle.putInt("jumpType", mJumpType);
        }

        @Override
        public Fragment getItem(int position) {
            try {
               // newInstance needs a public no-argument constructor; if reflection fails, the
               // stack trace is printed and null is returned for that page.
               Fragment fragment = mFragmentClass.get(position).newInstance();
                // Every page receives this same Bundle instance as its arguments.
                fragment.setArguments(mBundle);
                return fragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int getCount() {
            // The page count is the title array's length; getItem looks up the same position in
            // mFragmentClass, which holds three classes.
            return mFragmentTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles[position];
        }
    }

    public static void jump(Context context, AgentBean club, @Constants.JUMP_TAG int jumpType) {
        context.startActivity(buildParams(context, club, jumpType));
    }

    public static void jump(Context context, AgentBean club) {
        // The overloads without a jump type pass 3, the same fallback onCreate uses when the extra
        // is absent.
        context.startActivity(buildParams(context, club, 3));
    }

    public static Intent buildParams(Context context, AgentBean club, @Constants.JUMP_TAG int jumpType) {
        Intent intent = new Intent();
        intent.setClass(context, ClubDetailsActivity.class);
        intent.putExtra("club", club);
        intent.putExtra("jumpType", jumpType);
        return intent;
    }

    public static Intent buildParams(Context context, AgentBean club) {
        return buildParams(context, club, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final PagerSlidingTabStrip pagerSlidingTabStrip;
        super.onCreate(savedInstanceState);
       isRestart = savedInstanceState != null;
        setContentView(R.layout.activity_club_details);
        // The "club" extra is required: its id is read at once on the next line.
        mAgentBean = (AgentBean) getIntent().getSerializableExtra("club");
        mClubId = mAgentBean.getmId();
        mJumpType = getIntent().getIntExtra("jumpType", 3);
        pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        // Converts 20 dp to pixels for the screen density; at a density of 2.0 this gives 40 px.
        pagerSlidingTabStrip.setTabPaddingLeftRight((int)(TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())));
        pagerSlidingTabStrip.setFillParent(false);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_696969));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        pagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        // getDimension returns a pixel value as a float, which is truncated here to an int.
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        pagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        mViewPager = (DeactivatableViewPager) findViewById(R.id.club_detail_viewPager);
        // The adapter is built only after mClubId and mJumpType are set above, because its
        // constructor copies them into the shared Bundle.
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // Init TitleBar
        mClubTitleBarController = new ClubTitleBarController(this, findViewById(R.id.club_title_bar_container),
                (AppBarLayout) findViewById(R.id.appBar), mClubId, mAgentBean.getmName());
        mClubDetailHeaderController = new ClubDetailHeaderController(this, mAgentBean);
        mClubBottomTabController = new ClubBottomTabController(this, mClubId);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mClubTitleBarController.clear();
        mClubDetailHeaderController.clear();
        mClubBottomTabController.clear();
    }
    @Override
    protected void onResume(){
        super.onResume();
            if (isRestart) {
                mViewPager.setCurrentItem(0);
            isRestart = false;
        }
        }

    @Override
    protected void onPause(){
        super.onPause();
    }

}
