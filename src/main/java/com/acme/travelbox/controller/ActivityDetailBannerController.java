/*
 * Builds the image carousel at the top of an activity detail view. It sizes the ViewPager, creates
 * one indicator dot per picture, attaches ActivityDetailBannerAdapter and starts in the middle of
 * the adapter's enlarged page range. A Handler message, posted with a 3000 ms delay, advances the
 * pager by one page. The page-change listener drops pending advances while the user drags,
 * reschedules them once the pager is idle, and keeps the selected dot in step with the page modulo
 * the picture count. clear() removes queued messages when the view goes away.
 */
package com.acme.travelbox.controller;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivityDetailHeaderPic;
import com.acme.travelbox.util.AppUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 活动详情图片轮播
 */
public class ActivityDetailBannerController {
    /**
     * Holds the controller only through a weak reference, so queued messages do not keep it
     * reachable.
     */
    protected final MyHandler handler = new MyHandler(this);

    List<ActivityDetailHeaderPic> findBannerList = null;

    private ViewGroup mParent = null;

    private ViewPager mFindBannerViewPager = null;

    private ActivityDetailBannerAdapter mFindBannerAdapter = null;

    private int startPageIndex = 0;

    private LinearLayout ll_dots;
    private View[] dots;
    private View currentDot;

    public ActivityDetailBannerController(View parent, List<ActivityDetailHeaderPic> banners) {
        mParent = (ViewGroup) parent;
        mFindBannerViewPager = (ViewPager) mParent.findViewById(R.id.find_banner_viewpager);
        // The pager height is half the first value from getWH, matching the height the adapter
        // gives each image.
        mFindBannerViewPager.getLayoutParams().height = (int) (AppUtil.getWH(TravelboxApplication.getAppContext())[0] / 2f);
        ll_dots = (LinearLayout) mParent.findViewById(R.id.ll_dots);
        findBannerList = banners;
        createBanner();
    }

    /**
     * Drops every queued message and callback on the handler and forgets the adapter, so count()
     * returns 0 afterwards; the pager keeps the adapter it was given.
     */
    public void clear() {
        mFindBannerAdapter = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public int count() {
        return mFindBannerAdapter == null ? 0 : mFindBannerAdapter.getCount();
    }

    public void createBanner() {
        // There is one dot per picture, and dots.length is the modulo used in onPageSelected, so
        // it must equal the adapter's list size.
        dots = new View[findBannerList.size()];
        ll_dots.removeAllViews();
        // init dots
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new View(TravelboxApplication.getAppContext());
            int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, TravelboxApplication.getAppContext().getResources()
                            .getDisplayMetrics());
            int dotPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, TravelboxApplication.getAppContext().getResources()
                            .getDisplayMetrics());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);

            // Only dots after the first get a left margin, so the 5dp gaps fall between dots.
            if (i != 0) {
                params.leftMargin = dotPadding;
            }

            dots[i].setLayoutParams(params);

            dots[i].setBackgroundResource(R.drawable.indicator_selector);
            ll_dots.addView(dots[i]);
        }

        // An empty list creates no dots, so there is no dots[0] to select.
        if (findBannerList.size() > 0) {
            setDescAndDot(0);
        }

        mFindBannerAdapter = new ActivityDetailBannerAdapter(mParent.getContext(), findBannerList);
        // Starting in the middle leaves room to swipe both ways. For example, 3 pictures give
        // 30000 pages and a start of 15000, and 15000 % 3 = 0, so the first picture shows with dot
        // 0 selected; a single picture gives 1 page and a start of 0.
        startPageIndex = mFindBannerAdapter.getCount() / 2;

        mFindBannerViewPager.setAdapter(mFindBannerAdapter);
        mFindBannerViewPager.setOnPageChangeListener(listener);
        mFindBannerViewPager.setCurrentItem(startPageIndex);
        // Auto-advance is scheduled only when there is more than one picture.
        if (mFindBannerAdapter.mFinderBannerDataList.size() > 1) {
            sendSwitchImageMessage();
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            position %= dots.length;
            setDescAndDot(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any drag or settle removes the pending advance message (what = 0), and returning to
            // idle posts a new one, so the delay restarts after each user swipe.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                sendSwitchImageMessage();
            } else {
                handler.removeMessages(0);
            }
        }
    };

    protected static class MyHandler extends Handler {
        protected final WeakReference<ActivityDetailBannerController> reference;

        public MyHandler(ActivityDetailBannerController controller) {
            reference = new WeakReference<ActivityDetailBannerController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityDetailBannerController controller = reference.get();
            if (null == controller) {
                return;
            }

            controller.switchImage();
        }
    }

    public void switchImage() {
        if (null == mFindBannerViewPager) {
            return;
        }

        int current = mFindBannerViewPager.getCurrentItem();
        if (mFindBannerViewPager.getAdapter() == null) {
            return;
        }

        // From the last virtual page it wraps to page 0; with 3 pictures the last page is 29999.
        if (current == (mFindBannerViewPager.getAdapter().getCount() - 1)) {
            current = 0;
        } else {
            current++;
        }
        mFindBannerViewPager.setCurrentItem(current);
        // Each switch schedules the next one, keeping the cycle running until the messages are
        // removed.
        sendSwitchImageMessage();
    }

    public void sendSwitchImageMessage() {
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Clears the selected state on the previously highlighted dot, then selects the dot at
     * position, which must be a valid index into dots.
     */
    private void setDescAndDot(int position) {
        if (currentDot != null) {
            currentDot.setSelected(false);
        }
        currentDot = dots[position];
        currentDot.setSelected(true);
    }
}
