/*
 * Loads the banner list and shows it as an auto-advancing ViewPager with one indicator dot per
 * banner. startJob queues a background request, and the result comes back as a FindBannerEvent on
 * the main thread through EventBus. The handler then builds the dots, installs the adapter and
 * starts at the middle page. MyHandler advances one page every 3000 ms using message 0, and the
 * page listener keeps the dots in step and pauses switching while the user scrolls. The
 * constructor registers with EventBus, so clear() has to be called to unregister and drop any
 * queued switch messages.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindBannerBean;
import com.acme.travelbox.bean.request.BaseProtocol;
import com.acme.travelbox.dao.FindBannerDao;
import com.acme.travelbox.event.FindBannerEvent;
import com.acme.travelbox.fragment.FindFragment;
import com.acme.travelbox.job.BaseRequestJob;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.widget.IndicatorView;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.List;

public class FindBannerController {
    private FindFragment mFragment;
    private ViewGroup mParent = null;
    private ViewPager mFindBannerViewPager = null;
    private FindBannerAdapter mFindBannerAdapter = null;
    private IndicatorView mIndicatorView = null;
    List<FindBannerBean> findBannerList = null;

    private int startPageIndex = 0;

    /**
     * Shared by the auto-switch code, the page listener and cancelJob; message code 0 is the only
     * one posted, so removeMessages(0) cancels any pending page switch.
     */
    protected final MyHandler handler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so a delayed message still in the queue does not
     * keep the controller alive; once the controller is collected, the message is ignored.
     */
    protected static class MyHandler extends  Handler {
        protected final WeakReference<FindBannerController> reference;

        public MyHandler(FindBannerController controller) {
            this.reference = new WeakReference<FindBannerController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FindBannerController controller = reference.get();
            if (controller != null) {
                controller.switchImage();
            }
        }
    }



    public FindBannerController(Context context, View view) {
        EventBus.getDefault().register(this);
        mParent = (ViewGroup) view;
        mFindBannerViewPager = (ViewPager) mParent.findViewById(R.id.find_banner_viewpager);
        // Sets the pager height to half the first value from AppUtil.getWH, truncated; for example
        // 1080 gives 540.
        mFindBannerViewPager.getLayoutParams().height = (int)(AppUtil.getWH(TravelboxApplication.getAppContext())[0] / 2.0f);
        ll_dots = (LinearLayout) mParent.findViewById(R.id.ll_dots);
    }

    public View getBannerView() {
        return mParent;
    }

    public void startJob() {
        BaseProtocol bannerRequest = new BaseProtocol("getbanner");
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(
                new BaseRequestJob(bannerRequest,new FindBannerEvent(),"find_banner_job_tag")
        );
    }

    public void cancelJob() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "find_banner_job_tag");
        // Also drops any queued switch message, so auto-advance stops together with the request.
        handler.removeMessages(0);
    }

    /**
     * Unregisters from EventBus and removes every queued handler message; after this the
     * controller no longer reacts to banner responses.
     */
    public void clear() {
        EventBus.getDefault().unregister(this);
        mFindBannerAdapter = null;
        mIndicatorView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stays 0 until the first successful response installs an adapter, which is how callers decide
     * whether to fetch again.
     */
    public int count() {
        return mFindBannerAdapter == null ? 0 : mFindBannerAdapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindBannerEvent(FindBannerEvent findBannerEvent) {
        // Only state 0 with status "0" is handled; any other result is ignored and the current
        // pages are left as they are.
        if (findBannerEvent.getState() == 0) {
            FindBannerDao findBannerDao = findBannerEvent.getResponse();
            if (findBannerDao.getStatus().equals("0")) {
                findBannerList = findBannerDao.getFindBannerList();

                // The dots are rebuilt on each response, and removeAllViews stops dots from an
                // earlier load from piling up.
                dots = new View[findBannerList.size()];
                ll_dots.removeAllViews();
                for (int i = 0; i < dots.length; i++){
                    dots[i] = new View(TravelboxApplication.getAppContext());
                    // Each dot is 6dp square, and every dot after the first gets a 5dp left margin
                    // as a gap.
                    int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
                    int dotPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize,dotSize);
                    if (i != 0) {
                        params.leftMargin = dotPadding;
                    }
                    dots[i].setLayoutParams(params);
                    dots[i].setBackgroundResource(R.drawable.indicator_selector);
                    ll_dots.addView(dots[i]);
                }
                // Guards the empty list, because setDescAndDot reads dots[position] directly.
                if (dots.length > 0) {
                    setDescAndDot(0);
                }

                mFindBannerAdapter = new FindBannerAdapter(mParent.getContext(),findBannerList, mFragment);

                // Starts at the middle of the adapter's count, leaving pages on both sides; for
                // example a count of 10 starts at page 5.
                startPageIndex = (mFindBannerAdapter.getCount() / 2);

                mFindBannerViewPager.setAdapter(mFindBannerAdapter);
                mFindBannerViewPager.setOnPageChangeListener(listener);
                mFindBannerViewPager.setCurrentItem(startPageIndex);

                // Auto-switching is scheduled only when there is more than one banner.
                if (mFindBannerAdapter.mFinderBannerDataList.size() > 1) {
                    sendSwitchImageMessage();
                }
            }
        }
    }


    /**
     * Expects a non-null data intent; a missing "position" extra defaults to -1 and is skipped,
     * and other values index findBannerList directly, with the collect flag stored as "1" or "0".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {     // 更新收藏部分数据
        boolean iscollect = data.getBooleanExtra("iscollect", false);
        int position = data.getIntExtra("position", -1);

        if (position != -1 && findBannerList != null) {
            findBannerList.get(position).setIscollect(iscollect ? "1" : "0");
            if (mFindBannerAdapter != null)
                mFindBannerAdapter.notifyDataSetChanged();
        }
    }


    /***********************************
     * 切换ViewPager图片
     ***********************************/
    public void switchImage() {
        if (mFindBannerViewPager != null) {
            int currentitem = mFindBannerViewPager.getCurrentItem();
            if (mFindBannerViewPager.getAdapter() != null) {
                // Advances one page and wraps to 0 after the last one; for example with a count of
                // 4, page 3 goes to 0.
                currentitem = (currentitem == mFindBannerViewPager.getAdapter().getCount() - 1) ? 0 : (currentitem + 1);
                mFindBannerViewPager.setCurrentItem(currentitem);
                // Each switch schedules the next, so the cycle runs until message 0 is removed.
                sendSwitchImageMessage();
            }
        }
    }

    ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Prevents a modulo by zero in the next step when the list is empty.
            if (dots.length == 0) {
                return;
            }
            // Maps the adapter position onto a dot; for example with 3 banners, position 7 selects
            // dot 1.
            position %= dots.length;
            setDescAndDot(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle: resume auto-switching. While dragging or settling, the pending
            // switch is dropped so the page does not jump under the finger.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                sendSwitchImageMessage();
            } else {
                handler.removeMessages(0);
            }

        }
    };

    public void sendSwitchImageMessage() {
        // Queues message 0 after 3000 ms; MyHandler then calls switchImage.
        handler.sendEmptyMessageDelayed(0, 3000);
    }


    /*************************************************************************
     * Bottom Dots
     *************************************************************************/

    private LinearLayout ll_dots;
    private View[] dots;
    /**
     * The dot that is currently selected, kept so it can be deselected and only one dot is lit at
     * a time.
     */
    private View currentDot;

    /**
     * Moves the selected state from the previous dot to dots[position]; position must be inside
     * the dots array.
     */
    private void setDescAndDot(int position) {

        if (currentDot != null) {
            currentDot.setSelected(false);
        }


        currentDot = dots[position];
        currentDot.setSelected(true);
    }
}
