/*
 * Drives the title bar of a fame page. It fades the bar's background and swaps the back and share
 * icons as the AppBarLayout scrolls, and handles back and share clicks. It also fetches header
 * details used to build the share board. The constructor registers with EventBus, attaches the
 * offset listener, wires the back button and queues GetFameHeaderDetailJob. The share button gets
 * its click listener only after a successful detail result, so share taps do nothing before then.
 * The title bar view's tag holds a Boolean marking that the dark icons are showing. clear()
 * unregisters and cancels the detail job.
 */
package com.acme.travelbox.controller;

import android.app.Activity;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.bean.request.GetFameHeaderDetailRequest;
import com.acme.travelbox.dao.FameHeaderDetailDao;
import com.acme.travelbox.event.GetFameHeaderDetailResultEvent;
import com.acme.travelbox.job.GetFameHeaderDetailJob;
import com.acme.travelbox.widget.UMShareBroad;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 名人堂标题栏：返回按钮和分享按钮监听
 */
public class FameTitleBarController {
    private FameBean fameBean;
    private       View                          mTitleBarParent;
    private       ImageView                     mBackBtn;
    private       ImageView                     mShare;
    /**
     * Built once, from the first successful detail response; later responses do not change its
     * description, URL, image or name.
     */
    private       UMShareBroad                  mShareBroad;
    /**
     * Holds the most recent successful detail response.
     */
    private       FameHeaderDetailDao           mFameHeaderDetailDao;
    private       Activity                      mParent;

    /**
     * 管理标题栏和滑动前后标题栏变色
     */
    private AppBarLayout.OnOffsetChangedListener                            mOnOffsetChangedListener  = new AppBarLayout.OnOffsetChangedListener() {
        private final int     mBgColor = 0xffffffff;
        private final int     mTitleTextColor = 0xff737373;
        // Sixty dp converted to pixels and negated. At a display density of 3 it is -180.
        // verticalOffset is 0 when fully expanded and grows more negative as the bar collapses.
        private final int     mCriticalVerticalOffset = -(int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, TravelboxApplication.getAppContext().getResources().getDisplayMetrics());
        private int           mLastBgColor;
        private int           mLastTextColor;

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // This branch runs while less than 60 dp has scrolled; the background alpha follows
            // the scroll.
            if (verticalOffset > mCriticalVerticalOffset) {

                // A missing tag counts as false, meaning the dark icons are not set yet.
                Boolean tag = mTitleBarParent.getTag()==null?false:(Boolean) mTitleBarParent.getTag();
                // The fraction of the 60 dp range scrolled. For example, offset -90 with a
                // critical offset of -180 gives 0.5, so the background alpha is 127.
                float factor = Math.abs((float)verticalOffset)/Math.abs((float)mCriticalVerticalOffset);
                mLastBgColor = Color.argb((int) (255 * factor), 255, 255, 255);
                mLastTextColor = factor < 0.45 ? Color.WHITE : Color.argb((int) (255 * factor), 0x73, 0x73, 0x73);
                mTitleBarParent.setBackgroundColor(mLastBgColor);
                // Above 0.75 the dark icons are set only once, guarded by the tag. At or below
                // 0.75 the white icons are reapplied on every callback and the tag is reset.
                if (factor > 0.75) {

                    if(!tag) {
                        mBackBtn.setImageResource(R.drawable.ic_back);
                        mShare.setImageResource(R.drawable.ic_share);
                        mTitleBarParent.setTag(true);
                    }
                } else {
                    mShare.setImageResource(R.drawable.share_img);
                    mBackBtn.setImageResource(R.drawable.ic_back_white);
                    mTitleBarParent.setTag(false);
                }
            } else {

                // Past 60 dp the background is forced fully white. mLastBgColor avoids resetting
                // it on every callback.
                if (mLastBgColor != mBgColor) {
                    mLastBgColor = mBgColor;
                    mTitleBarParent.setBackgroundColor(mLastBgColor);
                }
                if (mLastTextColor != mTitleTextColor) {

                }

                // The dark icons are set here only if the tag does not already say they are
                // showing.
                if(mTitleBarParent.getTag()==null||!(Boolean)mTitleBarParent.getTag()){
                    mBackBtn.setImageResource(R.drawable.ic_back);
                    mShare.setImageResource(R.drawable.ic_share);
                }
            }
        }
    };
    private       View.OnClickListener                                      mOnClickListener          = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back delegates to the activity. Share logs analytics event "81" and then opens the
            // share board.
            if (v == mBackBtn){
                mParent.onBackPressed();
            } else if (v == mShare) {
                AnalyticalProxy.onEvent(mParent, "81");
                openShareView();
            }
        }
    };

    public FameTitleBarController(Activity parent, View titleBarParent, AppBarLayout appBarLayout, FameBean fameBean) {
        this.fameBean = fameBean;
        EventBus.getDefault().register(this);
        mParent = parent;
        appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
        mTitleBarParent = titleBarParent;
        mBackBtn = (ImageView) titleBarParent.findViewById(R.id.back_btn);
        mShare = (ImageView) titleBarParent.findViewById(R.id.fame_share);
        // Only the back button is wired here; share is wired in onGetFameHeaderDetailResultEvent.
        mBackBtn.setOnClickListener(mOnClickListener);
        getFameHeaderDetails();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetFameHeaderDetailResultEvent(GetFameHeaderDetailResultEvent event) {
        // Failed results are ignored silently, so the share button stays without a listener.
        if(event.getState() == 0 ) {
            if(event.getResponse().getStatus().equals("0")) {
                mFameHeaderDetailDao = event.getResponse();
                if (mShareBroad == null){
                    mShareBroad = new UMShareBroad(mParent, UMShareBroad.SHARE_FOR_FAME);
                    mShareBroad.setDesc(mFameHeaderDetailDao.getFameDesc());
                    mShareBroad.setTagUrl(mFameHeaderDetailDao.getShareUrl());
                    mShareBroad.setImageUrl(mFameHeaderDetailDao.getHeaderPicurl());
                    mShareBroad.setFameName(mFameHeaderDetailDao.getNickName());
                }
                // Wiring share only after the board exists keeps openShareView from reaching a
                // null mShareBroad.
                mShare.setOnClickListener(mOnClickListener);
            }
        }
    }

    /**
     * 点击分享按钮
     */
    private void openShareView(){
        mShareBroad.show();
    }

    /**
     * Public, so it can be called again to re-request. The fame user id is passed to both the
     * request and the job.
     */
    public void getFameHeaderDetails(){
        GetFameHeaderDetailRequest request = new GetFameHeaderDetailRequest();
        request.setUserId(fameBean.getFameUserId());
        GetFameHeaderDetailJob job = new GetFameHeaderDetailJob(request, fameBean.getFameUserId());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void clear() {

        EventBus.getDefault().unregister(this);
        // Cancels only queued jobs carrying this tag.
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(
                null, TagConstraint.ANY, "get_fame_header_detail_job_tag");
    }
}
