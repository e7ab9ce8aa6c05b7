/*
 * Shows a grid of interests that expands and collapses with an animation. A FindInterestEvent
 * response installs the adapter, chooses between showing the expand arrow and a blank filler, and
 * works out the collapsed and expanded heights from the item count, at four items per row. onClick
 * animates the grid height between those two values over 220 ms and rotates the arrow by half a
 * turn. The isExtend, isRunAnim and isMoving flags are shared between the click handler and the
 * animation listener to block overlapping toggles.
 */
package com.acme.travelbox.controller.find;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindInterestBean;
import com.acme.travelbox.bean.request.GetFindInterestRequest;
import com.acme.travelbox.controller.FindInterestGridViewAdapter;
import com.acme.travelbox.dao.FindInterestJsonDao;
import com.acme.travelbox.event.FindInterestEvent;
import com.acme.travelbox.job.FindInterestJob;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FindInterestController implements View.OnClickListener{
    public LinearLayout arrow = null;
    private boolean isExtend;
    private boolean isRunAnim;
    /**
     * Number of gaps between rows; each gap adds 12dp to the expanded height.
     */
    int spaceCount = 0;

    private ViewGroup mParent = null;
    private FindInterestGridViewAdapter mFindInterestGridAdapter = null;
    private GridView gridview = null;
    /**
     * The starting value 130 is replaced on each response, first by one 85dp row and then, when
     * there are at least eight items, by the two-row collapsed height.
     */
    private int minHeight = 130;
    private int maxHeight;
    private List<FindInterestBean> mList = new ArrayList<FindInterestBean>();
    private boolean isMoving = false;

    public FindInterestController(Context context, View view) {
    }

    public void startJob() {
        GetFindInterestRequest getTagRequest = new GetFindInterestRequest();
        FindInterestJob findInterestJob = new FindInterestJob(getTagRequest);
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(findInterestJob);
    }

    public View getFindInterestView() {
        return mParent;
    }

    public void cancelJob() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, "find_interest_job_tag");
    }

    public void clear() {

    }

    /**
     * Returns 0 until a response has created the adapter.
     */
    public int count() {
        return mFindInterestGridAdapter == null ? 0 : mFindInterestGridAdapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindInterestLineEvent(FindInterestEvent findInterestEvent) {
        if (findInterestEvent.getState() == 0) {
            FindInterestJsonDao findInterestDao = findInterestEvent.getResponse();
            if (findInterestDao.getStatus().equals("0")) {
                mFindInterestGridAdapter = new FindInterestGridViewAdapter(mParent.getContext(), findInterestDao.getFindInterestList());
                gridview.setAdapter(mFindInterestGridAdapter);
                // More than 8 items shows the expand arrow; 8 or fewer shows the filter_blank
                // view.
                if (findInterestDao.getFindInterestList().size() > 8) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    mParent.findViewById(R.id.filter_blank).setVisibility(View.VISIBLE);
                }
                // mList is added to and never cleared here, so it keeps the items from every
                // response.
                mList.addAll(findInterestDao.getFindInterestList());

                minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, mParent.getResources().getDisplayMetrics());
                // Row count rounds up at four per row; for example 10 items gives 3 rows, so
                // maxHeight is 3 x 85dp and spaceCount is 2, while 8 items gives 2 rows and 1 gap.
                if (mFindInterestGridAdapter.getCount() == 0) {
                    maxHeight = minHeight;
                } else if (mFindInterestGridAdapter.getCount() % 4 == 0) {
                    maxHeight = mFindInterestGridAdapter.getCount() / 4 * minHeight;
                    spaceCount = mFindInterestGridAdapter.getCount() / 4 - 1;
                } else {
                    maxHeight = (mFindInterestGridAdapter.getCount() / 4 + 1) * minHeight;
                    spaceCount = mFindInterestGridAdapter.getCount() / 4 ;
                }
                // count >> 2 is count / 4, so this branch needs at least 8 items; the collapsed
                // height becomes 2 x 85dp + 24dp = 194dp.
                if (mFindInterestGridAdapter.getCount() >> 2 >= 2) {            // at least two rows: collapsed height shows two rows
                    minHeight = ((minHeight << 1) + (((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, mParent.getResources().getDisplayMetrics()))));
                    gridview.getLayoutParams().height = minHeight;
                    gridview.requestLayout();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks while an animation is running.
        if (isMoving) return ;

        // A call with a null view only collapses: it does nothing while the grid is collapsed or
        // when there is no arrow.
        if (v == null && !isExtend) return;
        if (v == null && arrow == null) return;
        if (isRunAnim) return;

        // Expanded height is maxHeight plus 12dp for each gap; for example 10 items animate
        // between 194dp and 3 x 85dp + 2 x 12dp = 279dp.
        ValueAnimator animator = isExtend ? ValueAnimator.ofInt(maxHeight + ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mParent.getResources().getDisplayMetrics())) * spaceCount,minHeight) : ValueAnimator.ofInt(minHeight, maxHeight + ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mParent.getResources().getDisplayMetrics())) * spaceCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                // Applies each animated value directly as the grid height and lays it out again,
                // one frame at a time.
                int height = (Integer) animator.getAnimatedValue();
                gridview.getLayoutParams().height = height;
                gridview.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
                // Both busy flags are set when the animation starts and cleared when it ends.
                isRunAnim = true;
                isMoving = true;
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                isRunAnim = false;
                isMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });

        animator.setDuration(220).start();
        // The state flips as soon as the animation starts, so the next toggle runs in the opposite
        // direction.
        isExtend = !isExtend;

        // Each toggle turns the arrow a further 180 degrees, so its direction alternates along
        // with isExtend.
        ViewPropertyAnimator.animate(arrow.findViewById(R.id.expand_arrow)).rotationBy(180.0f).setDuration(220).start();
    }
}
