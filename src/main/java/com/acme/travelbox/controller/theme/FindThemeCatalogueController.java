/*
 * Drives the theme catalogue section. It requests the catalogue list through a background job and
 * receives the result on the main thread via EventBus. It fills the grid through
 * FindThemeCatalogueAdapter, and the arrow expands or collapses the grid with a height animation.
 * The constructor registers with EventBus and clear unregisters, so clear pairs with construction.
 * minHeight is one grid row, maxHeight is that row height times the number of rows, and spaceCount
 * counts the gaps between rows.
 */
package com.acme.travelbox.controller.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindThemeCatalogueBean;
import com.acme.travelbox.bean.request.GetFindThemeCatalogueListRequest;
import com.acme.travelbox.dao.FindThemeCatalogueDao;
import com.acme.travelbox.event.GetFindThemeCatalogueResultEvent;
import com.acme.travelbox.job.BaseRequestJob;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.path.android.jobqueue.TagConstraint;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class FindThemeCatalogueController implements View.OnClickListener {

    private boolean isExtend;
    public LinearLayout arrow = null;
    /**
     * Number of gaps between rows, each adding 12dp during the animation; it stays 0 when there is
     * at most one row.
     */
    int spaceCount = 0;

    private ViewGroup mParent = null;
    private FindThemeCatalogueAdapter mAdapter = null;
    private GridView gridview = null;
    private int maxHeight;
    /**
     * Overwritten with the 85dp row height once a result arrives.
     */
    private int minHeight = 130;
    private List<FindThemeCatalogueBean> mList = new ArrayList();
    /**
     * True from animation start to end; while it is set, onClick ignores taps.
     */
    private boolean isMoving = false;
    public FindThemeCatalogueController(Context context, View parent) {
        EventBus.getDefault().register(this);

        mParent = (ViewGroup) parent;

        gridview = (GridView) mParent.findViewById(R.id.gridview);
        arrow = (LinearLayout) mParent.findViewById(R.id.expand_arrow_container);
        arrow.setOnClickListener(this);
        arrow.setVisibility(View.GONE);
    }

    public void startJob() {
        GetFindThemeCatalogueListRequest request = new GetFindThemeCatalogueListRequest();

        // The request's simple class name serves as the job tag, and cancelJob cancels by that
        // same tag.
        BaseRequestJob job = new BaseRequestJob(request, new GetFindThemeCatalogueResultEvent(), GetFindThemeCatalogueListRequest.class.getSimpleName());
        TravelboxApplication.getAppInstance().getJobManager().addJobInBackground(job);
    }

    public void cancelJob() {
        TravelboxApplication.getAppInstance().getJobManager().cancelJobsInBackground(null, TagConstraint.ANY, GetFindThemeCatalogueListRequest.class.getSimpleName());
    }

    public View getFindInterestView() {
        return mParent;
    }

    public void clear() {
        EventBus.getDefault().unregister(this);
    }

    public int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onFindInterestLineEvent(GetFindThemeCatalogueResultEvent event) {
        // Only a state of 0 with a response status of "0" is handled; any other result leaves the
        // grid and the heights unchanged.
        if (event.getState() == 0
                && event.getResponse().getStatus().equals("0")) {
            FindThemeCatalogueDao dao = event.getResponse();

            mAdapter = new FindThemeCatalogueAdapter(mParent.getContext(), dao.getFindThemeCatalogueBeanList());
            gridview.setAdapter(mAdapter);

            // More than four entries show the expand arrow; otherwise the filter_blank view is
            // made visible instead.
            if (dao.getFindThemeCatalogueBeanList().size() > 4) {
                arrow.setVisibility(View.VISIBLE);
            } else {
                mParent.findViewById(R.id.filter_blank).setVisibility(View.VISIBLE);
            }

            // mList only accumulates, since nothing here clears it between events.
            mList.addAll(dao.getFindThemeCatalogueBeanList());

            gridview.measure(0, 0);
            // one grid row is 85dp high, four items per row
            minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, mParent.getResources().getDisplayMetrics());


            // Example: 9 entries give 9/4+1 = 3 rows, so maxHeight is 3*85dp and spaceCount is 2;
            // 8 entries give 2 rows and 1 gap; 0 entries keep a single row height.
            if(mAdapter.getCount() == 0){
                maxHeight = minHeight;
            } else if (mAdapter.getCount() % 4 == 0) {
                maxHeight = (mAdapter.getCount() / 4) * minHeight;
                spaceCount = (mAdapter.getCount()/4) - 1;
            } else {
                maxHeight = (mAdapter.getCount() / 4 + 1) * minHeight;
                spaceCount = mAdapter.getCount()/4;
            }
        }
    }

    private boolean isRunAnim;
    @Override
    public void onClick(View v) {
        if(isMoving){
            return;
        }
        // A null view proceeds only when already expanded, which means a collapse, and it also
        // needs the arrow to exist.
        if (v == null && !isExtend) {
            return;
        }

        if (v == null && arrow == null) {
            return;
        }
        if(isRunAnim){
            return;
        }
        ValueAnimator animator;
        if (isExtend) {

            // The expanded height is maxHeight plus 12dp per gap, for example 3*85dp + 2*12dp for
            // 3 rows; collapsing animates from that height down to minHeight.
            animator = ValueAnimator.ofInt(maxHeight + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mParent.getResources().getDisplayMetrics()) * spaceCount, minHeight);
        } else {
            animator = ValueAnimator.ofInt(minHeight, maxHeight + (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, mParent.getResources().getDisplayMetrics()) * spaceCount);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated value straight into the grid's layout height and
                // requests a new layout.
                int changedHeight = (Integer) animator.getAnimatedValue();
                gridview.getLayoutParams().height = changedHeight;
                gridview.requestLayout();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isRunAnim = true;
                isMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRunAnim = false;
                isMoving = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(220).start();
        // isExtend flips as soon as the animation starts, not when it ends; isMoving rejects taps
        // during the 220ms run.
        isExtend = !isExtend;

        // The arrow icon turns 180 degrees on each accepted click, in step with the 220ms height
        // change.
        ViewPropertyAnimator.animate(arrow.findViewById(R.id.expand_arrow)).rotationBy(180).setDuration(220).start();
    }
}
