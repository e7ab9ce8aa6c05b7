/*
 * Drives the collapsing title bar of a user homepage and starts the profile details fetch. The
 * constructor adds an offset listener to the AppBarLayout, wires the back button to onBackPressed
 * and queues a GetPresentationDetailJob tagged with userId. getPresentationDetails can be called
 * again to refresh. Over the first 60dp of scroll the listener fades the bar's background from
 * transparent white to opaque, and a Boolean kept in the title bar view's tag records which back
 * icon is showing.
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
import com.acme.travelbox.bean.request.GetPresentationDetailRequest;
import com.acme.travelbox.dao.PresentationDetailsDao;
import com.acme.travelbox.job.GetPresentationDetailJob;
import com.acme.travelbox.widget.UMShareBroad;
import com.path.android.jobqueue.TagConstraint;

public class UserHomepageTitleBarController {

	private Activity mParent;
	private View mTitleBarParent;
	private ImageView mBackBtn;
	private String userId;
	private PresentationDetailsDao detailsDao;
	private UMShareBroad mShareBroad;
	
	private AppBarLayout.OnOffsetChangedListener mOnOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

		// The threshold is -60dp converted to pixels, for example -120 px at density 2. Offsets
		// above it, meaning less scrolled, fall in the fade zone.
		private final int mCriticalVerticalOffset = -(int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 60, TravelboxApplication.getAppContext()
					.getResources().getDisplayMetrics());
		private final int mBgColor = Color.WHITE;
		private final int mTitleTextColor = 0xff737373;

		private int mLastBgColor;
		private int mLastTextColor;

		@Override
		public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
			if (verticalOffset > mCriticalVerticalOffset) {
                // The tag records whether the dark back icon is showing; null counts as false.
                Boolean isOverCritical = mTitleBarParent.getTag() == null ? false : (Boolean) mTitleBarParent.getTag();
				// Example with a threshold of -120: an offset of -90 gives 0.75 and alpha 191, and
				// the icon stays white because 0.75 is not above 0.75. An offset of -100 gives
				// about 0.83 and switches to ic_back.
				float percentage = Math.abs((float) verticalOffset) / Math.abs((float) mCriticalVerticalOffset);
				mLastBgColor = Color.argb((int) (255 * percentage), 255, 255, 255);
				mLastTextColor = percentage < 0.45 ? 0xffffffff : Color.argb((int) (255 * percentage), 115, 115, 115);
				mTitleBarParent.setBackgroundColor(mLastBgColor);
                // The dark icon is set once on crossing 0.75, guarded by the tag. Below that, the
                // white icon is set on every offset change.
                if (percentage > 0.75) {
                    if (!isOverCritical) {
                        mBackBtn.setImageResource(R.drawable.ic_back);
                        mTitleBarParent.setTag(true);
                    }
                } else {
                    mBackBtn.setImageResource(R.drawable.ic_back_white);
                    mTitleBarParent.setTag(false);
                }

			} else {
				// Past the threshold the bar is made fully white, and only when the last color
				// differs, so repeated callbacks do no work.
				if (mLastBgColor != mBgColor) {
					mLastBgColor = mBgColor;
					mTitleBarParent.setBackgroundColor(mLastBgColor);
				}
				if (mLastTextColor != mTitleTextColor) {
				}
                // Shows the dark icon unless the tag already says it is showing, for example after
                // a jump past the threshold that skipped the band above 0.75.
                if (mTitleBarParent.getTag() == null || !(Boolean) mTitleBarParent.getTag()) {
                    mBackBtn.setImageResource(R.drawable.ic_back);
                }
			}
		}

	};

	public UserHomepageTitleBarController(Activity parent, View titleBarParent, AppBarLayout appBarLayout, String uid) {
        userId = uid;
		mParent = parent;
		appBarLayout.addOnOffsetChangedListener(mOnOffsetChangedListener);
		mTitleBarParent = titleBarParent;
		mBackBtn = (ImageView) titleBarParent.findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(mOnClickListener);

        getPresentationDetails();
	}
    //GetPresentationDetailsResultEvent 和 GetPresentationDetailJob 这个类在UserHomepageTitleBarController用其初始化数据
    public void getPresentationDetails() {
        GetPresentationDetailRequest request = new GetPresentationDetailRequest();
        request.setUserId(userId);
        // The user id rides on the result, so each open homepage takes only its own user's details.
        GetPresentationDetailJob job = new GetPresentationDetailJob(request);
        // The tag set here is what the other homepage controllers compare against their own userId
        // before using the result.
        job.setTag(userId);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

	private View.OnClickListener mOnClickListener  = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBackBtn) {
				// Back uses the activity's normal back handling.
				mParent.onBackPressed();
			}
		}
	};


	//GetPresentationDetailsResultEvent 和 GetPresentationDetailJob 这个类在UserHomepageTitleBarController用其初始化数据
    public void clear() {
		// Cancels queued detail-fetch jobs carrying this tag. This controller registers nothing
		// with EventBus, so there is nothing to unregister.
		TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY,
				"get_presentation_details_job_tag");
	}
}
