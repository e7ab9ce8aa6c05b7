/*
 * Hosts the activity detail screen: a header fragment above a collapsing app bar, a tab strip over
 * a pager of detail pages, and a floating button that re-expands the app bar. It reads its
 * settings from the fragment arguments in onCreate, then requests the activity details in
 * onActivityCreated through ActivityDetailsController, tagged with its context's hash. The
 * EventBus result with that tag either stores the detail, also in the arguments, or shows a
 * retryable error and a toast. The tab strip's close and open callbacks hide and show the host
 * activity's buy button, and each page change is logged to analytics.
 */
package com.acme.travelbox.fragment.activityDetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.ActivityDetailBean;
import com.acme.travelbox.controller.ActivityDetailsController;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.LoadingFragment;
import com.acme.travelbox.fragment.activityDetail.adapter.ActivityDetailPagerAdapter;
import com.acme.travelbox.widget.DeactivatableViewPager;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ActivityDetailTabFragment extends LoadingFragment implements View.OnClickListener {


    /**
     * Made in onCreate and cancelled in onDestroy; also reused by the retry listener.
     */
    private ActivityDetailsController mActivityDetailsController;
    /**
     * Context hash as a string, set in onAttach; sent with each request and compared with each
     * result's tag.
     */
    private String hashCode;


    private ActivityDetailBean mDetailBean;
    private String mActivityId;
    private Boolean mIsOverDue = false;
    private boolean mIsHistory;
    private boolean mChangeDateEnable;
    private String mCouponId;

    /**
     * Static, so it is shared by every instance of this class.
     */
    public static PagerSlidingTabStrip.CloseTheButtomListner mCloseTheButtomListner;


    private ViewPager mViewPager;
    private AppBarLayout appBarLayout;
    private boolean isVisible;
    /**
     * Sent with each detail request; defaults to 1 when the argument is missing.
     */
    private int mJumpTag;
    /**
     * The host activity's buy button, looked up in onAttach.
     */
    private TextView mPayBtn;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The button is looked up only when the host is ActivityDetailActivity.
        if (activity instanceof ActivityDetailActivity) {
            mPayBtn = (TextView) ((ActivityDetailActivity) activity).findViewById(R.id.buy);
        }

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container so the screen keeps its full height under the loading
        // layout.
        View root = inflater.inflate(R.layout.fragment_activity_detail_tab, container, false);
        //HEADER
        ActivityDetailHeaderFragment detailHeaderFragment = new ActivityDetailHeaderFragment();
        // The header gets this fragment's arguments Bundle and is added to the
        // activity_detail_header container through the child FragmentManager, so its lifecycle
        // follows this fragment.
        detailHeaderFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().add(R.id.activity_detail_header, detailHeaderFragment).commit();


        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.pagerStrip);
        pagerSlidingTabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics()));
        pagerSlidingTabStrip.setFillParent(false);
        pagerSlidingTabStrip.setShouldExpand(true);

        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_696969));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);// 未选中时文字样式
        pagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen._5));
        pagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        // Declared as a DeactivatableViewPager in the layout but kept here as a plain ViewPager.
        mViewPager = (DeactivatableViewPager) root.findViewById(R.id.activity_detail_viewPager);
        // The pager adapter gets the same arguments Bundle and the activity id read in onCreate.
        ActivityDetailPagerAdapter myPagerAdapter = new ActivityDetailPagerAdapter(getActivity(), getChildFragmentManager(), getArguments(), mActivityId);
        mViewPager.setAdapter(myPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);

        // Hides or shows the buy button when the strip signals close or open; both callbacks need
        // mPayBtn to have been found in onAttach.
        pagerSlidingTabStrip.setmCloseTheButtomListner(new PagerSlidingTabStrip.CloseTheButtomListner() {
            @Override
            public void onCloseButtom() {
                mPayBtn.setVisibility(View.GONE);
            }

            @Override
            public void onOpenButtom() {
                mPayBtn.setVisibility(View.VISIBLE);

            }


        });
        appBarLayout = (AppBarLayout) root.findViewById(R.id.appBar);
        CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) coordinatorLayoutParams.getBehavior();
        // canDrag returning true lets the user drag the app bar directly in every state.
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return true;
            }
        });


        mFloatBtn = (ImageButton) root.findViewById(R.id.float_btn);
        coordinatorLayout = (CoordinatorLayout) root.findViewById(R.id.scroll_layout);
        mFloatBtn.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions 0 to 3 each log their own analytics event; other positions log
                // nothing.
                switch (position) {
                    case 0:
                        AnalyticalProxy.onEvent(getActivity(), "actijuhuots");
                        break;
                    case 1:
                        AnalyticalProxy.onEvent(getActivity(), "actijieshao");
                        break;
                    case 2:
                        AnalyticalProxy.onEvent(getActivity(), "actifeiyongsm");
                        break;
                    case 3:
                        AnalyticalProxy.onEvent(getActivity(), "actipinglun");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return root;
    }

    CoordinatorLayout coordinatorLayout;

    public void setmCloseTheButtomListner(PagerSlidingTabStrip.CloseTheButtomListner mCloseTheButtomListner) {
        // Writes the static field, so the last listener set by any instance is the one all
        // instances see.
        ActivityDetailTabFragment.mCloseTheButtomListner = mCloseTheButtomListner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mActivityDetailsController = new ActivityDetailsController();
        // getArguments() must be non-null here. changActivityDate defaults to true and jumpTag to
        // 1 when absent.
        mActivityId = getArguments().getString("activityId");
        mIsOverDue = getArguments().getBoolean("isoverdue");
        mIsHistory = getArguments().getBoolean("isHistory");
        mChangeDateEnable = getArguments().getBoolean("changActivityDate", true);
        mCouponId = getArguments().getString("couponId");
        mJumpTag = getArguments().getInt("jumpTag", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the controller's pending work, then stops receiving results.
        mActivityDetailsController.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading is cleared before the request, so the tabs show while details load; the request
        // carries the hashCode set in onAttach.
        setLoading(false);
        mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag, hashCode);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hashCode = String.valueOf(context.hashCode());
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        // Results tagged for other contexts are ignored.
        if (hashCode.equals(event.getTag())) {
            // Success needs state 0 and status "0". The response's own activity id replaces the
            // requested one, and the bean is stored in the arguments under "activityDetail".
            if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
                mDetailBean = event.getResponse();
                mActivityId = event.getResponse().getActibaseinfoid();

                getArguments().putSerializable("activityDetail", event.getResponse());
            } else {

                // The error view retries with the current id, jump tag and tag; its result comes
                // back through this same handler.
                setDefaultErrorMessage(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mActivityDetailsController.getActivityDetails(mActivityId, mJumpTag, hashCode);
                    }
                });
                // The toast text comes from the event when there is no response, otherwise from
                // the response; an empty message shows no toast. The application context is used,
                // so the toast does not rely on this fragment's host.
                String msg = "";
                if (event.getResponse() == null) {

                    msg = event.getMessage();
                } else {
                    msg = event.getResponse().getMsg();
                }
                if (!TextUtils.isEmpty(msg))
                    Toast.makeText(TravelboxApplication.getAppInstance(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    private ImageButton mFloatBtn;

    @Override
    public void onClick(View v) {
        // Expands the app bar only when its layout params carry a behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            appBarLayout.setExpanded(true);
        }
    }
}
