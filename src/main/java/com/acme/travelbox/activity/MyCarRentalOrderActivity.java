/*
 * Shows the user's car rental orders in a ViewPager of CarRentalOrderFragment pages, one per title
 * in R.array.car_rental_titles, with a PagerSlidingTabStrip as the tab row. The strip is styled
 * first, then the adapter is set on the pager, and only then is the strip bound to the pager. The
 * adapter maps each page position to an order state constant and builds a new fragment for that
 * state.
 */
package com.acme.travelbox.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.acme.travelbox.R;
import com.acme.travelbox.fragment.CarRentalOrderFragment;
import com.acme.travelbox.widget.CTitleBar;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

/**
 * 我的租车订单
 */
public class MyCarRentalOrderActivity extends AppCompatActivity implements CTitleBar.CTitleBarContainer {

    private ViewPager mPager;
    private PagerSlidingTabStrip mPagerStrip;
    private CarRentalOrderPagerAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_rental_list);

        mPager = (ViewPager) findViewById(R.id.order_viewpager);
        mPagerStrip = (PagerSlidingTabStrip) findViewById(R.id.pagerStrip);
        // The strip gets zero side padding, no fill-parent and expanding tabs, so the tabs share
        // the row width equally. Grey text becomes orange for the focused tab.
        mPagerStrip.setTabPaddingLeftRight(0);
        mPagerStrip.setFillParent(false);
        mPagerStrip.setShouldExpand(true);
        mPagerStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setTypeface(null, android.graphics.Typeface.NORMAL);
        mPagerStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        mPagerStrip.setIndicatorWithFillWithTabWith(false);
        mAdapter = new CarRentalOrderPagerAdapter(this, getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPagerStrip.setViewPager(mPager); // 必须在setAdapter后面
    }

    @Override
    public void initializeTitleBar(CTitleBar titleBar) {
        titleBar.setTitle(R.string.car_rental_order);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static, so it holds no reference to the activity; the titles are read once from the context
     * passed in.
     */
    static class CarRentalOrderPagerAdapter extends LazyFragmentPagerAdapter {

        private String[] title;

        public CarRentalOrderPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            title = context.getResources().getStringArray(R.array.car_rental_titles);
        }

        @Override
        public Fragment getItem(int i) {
            int state;
            // Positions 0 to 3 map to ORDERALL, HAVEINHAND, COMPLETE and CANCEL in that order. Any
            // other position falls back to ORDERALL; for example, a fifth title would give a
            // second ORDERALL page.
            switch (i) {
                case 0:
                    state = CarRentalOrderFragment.ORDERALL;
                    break;
                case 1:
                    state = CarRentalOrderFragment.HAVEINHAND;
                    break;
                case 2:
                    state = CarRentalOrderFragment.COMPLETE;
                    break;
                case 3:
                    state = CarRentalOrderFragment.CANCEL;
                    break;
                default:
                    state = CarRentalOrderFragment.ORDERALL;
                    break;
            }
            return CarRentalOrderFragment.newInstance(state);
        }

        @Override
        public int getCount() {
            // The page count equals the title count, so the array length decides how many tabs
            // appear, and getPageTitle indexes the same array by position.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
