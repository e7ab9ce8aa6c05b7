/*
 * Hosts an expert's detail page: a collapsing app bar with title-bar, header and bottom-tab
 * controllers, a three-tab pager whose child fragments all receive the same FameBean, and a
 * comment bar that slides in only on the third tab. onActivityCreated reads the "famebean"
 * argument first, because the pager adapter, the dialog controller and the three view controllers
 * all take that bean. It then wires the tab strip to the pager and hooks the page and app-bar
 * listeners. App-bar expand and collapse are broadcast over EventBus as CommentRefEvent and
 * mirrored in the static isOpen flag, and onDestroy clears the three view controllers built here.
 */
package com.acme.travelbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.FameBean;
import com.acme.travelbox.controller.AddFameQADialogController;
import com.acme.travelbox.controller.FameBottomTabController;
import com.acme.travelbox.controller.FameDetailHeaderController;
import com.acme.travelbox.controller.FameTitleBarController;
import com.acme.travelbox.event.CommentRefEvent;
import com.acme.travelbox.util.DensityUtil;
import com.acme.travelbox.widget.AppBarStateChangeListener;
import com.acme.travelbox.widget.DeactivatableViewPager;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FameFragment extends BaseFragment implements View.OnClickListener{
	private TextView addCommentButton;
	public FameTitleBarController mFameTitleBarController;
	private FameDetailHeaderController mFameDetailHeaderController;
	private FameBottomTabController mFameBottomTabController;
	private LinearLayout addComment;
	private DeactivatableViewPager mViewPager;
	private FameBean fameBean;
	
	/**
	 * Dialog opened by the add-comment button; its fame id is set when it is built and again
	 * before each show.
	 */
	private AddFameQADialogController controller;
	
	/**
	 * Static, so one value is shared by every instance: true after the app bar reports EXPANDED,
	 * false after COLLAPSED, and unchanged for any other state.
	 */
	public static boolean isOpen=false;
	
	@Override
	protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return ( ViewGroup ) inflater.inflate(R.layout.fragment_fame, container, false);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before the adapter is built below, since MyPagerAdapter copies this bean into
		// the bundle that every tab receives.
		fameBean = (FameBean) getArguments().getSerializable("famebean");
		
		controller = new AddFameQADialogController(getActivity());
		controller.setFameId(fameBean.getFameId());
		
		// Out-of-range positions fall back to the first tab; only 0 and 1 pass the check, so an
		// argument of 2 also opens tab 0.
		int defaultPosition = getArguments().getInt("defaultPosition",0);
		if(defaultPosition < 0 || defaultPosition > 1){
			defaultPosition = 0;
		}
		
		AppBarLayout mAppBarLayout = (AppBarLayout) getView().findViewById(R.id.appBar);
		
		PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pagerStrip);
        // 5dp converted to pixels for this screen, e.g. 10px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        pagerSlidingTabStrip.setTabPaddingLeftRight(padding);
        pagerSlidingTabStrip.setFillParent(true);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_696969));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        pagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        
        mViewPager = (DeactivatableViewPager) getView().findViewById(R.id.club_detail_viewPager);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(myPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // The page listener is added only further down, so this initial selection does not start
        // the comment-bar animation.
        mViewPager.setCurrentItem(defaultPosition);
        
        mFameTitleBarController = new FameTitleBarController(getActivity(), getView().findViewById(R.id.fame_title_bar_container), (AppBarLayout)getView().findViewById(R.id.appBar), fameBean);
        mFameDetailHeaderController = new FameDetailHeaderController(getActivity(), getView(), fameBean);
        mFameBottomTabController = new FameBottomTabController(getActivity(), getView(), fameBean,this);
        
        addComment = (LinearLayout) getView().findViewById(R.id.add_comment_container);
        addCommentButton = (TextView) getView().findViewById(R.id.add_comment_btn);
        addCommentButton.setOnClickListener(this);
        
        // Created on the thread running onActivityCreated, the main thread, so the delayed
        // runnables below run there and may touch views.
        final Handler handler = new Handler();
        
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Waits 200ms before animating; position 2 is FameQAFragment, the only page that
				// opens the comment bar, and every other page runs the close animation even if the
				// bar is already hidden.
				handler.postDelayed(new Runnable() {
		            
		            @Override
		            public void run() {
		                if(position == 2){
		    				openAnim();
		    			}else{
		    				closeAnim();
		    			}
		            }
		        }, 200);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
      //监听滑动动作
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Any other state posts nothing and leaves isOpen as it was.
                if (state == State.EXPANDED) {
                	EventBus.getDefault().post(new CommentRefEvent(true));
                	isOpen=true;
                } else if (state == State.COLLAPSED) {
                	isOpen=false;
                	EventBus.getDefault().post(new CommentRefEvent(false));
                }
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		// Only the add-comment button is handled; the fame id is reapplied before every show.
		if(v == addCommentButton){
			controller.setFameId(fameBean.getFameId());
			controller.show();
		}
	}
	
	/**
	 * Builds the three tabs lazily from classes; mFragmentTitles and mFragmentClass are matched by
	 * index, and getCount uses the title array's length, so both must grow together.
	 */
	class MyPagerAdapter extends LazyFragmentPagerAdapter
	{
		private final String[] mFragmentTitles = { "他的足迹", "简介","留言" };
		private List<Class< ? extends Fragment>> mFragmentClass ;
		
		private Bundle mBundle;
		
		public MyPagerAdapter(FragmentManager fm)
		{
			super(fm);
			mFragmentClass = new ArrayList<Class<? extends Fragment>>();
			
			mFragmentClass.add(FameMomentFragment.class);
			mFragmentClass.add(FameHomePageFragment.class);
			mFragmentClass.add(FameQAFragment.class);
			
			// One bundle is shared by all three tabs, so each child reads the same "famebean"
			// argument.
			mBundle = new Bundle();
			mBundle.putSerializable("famebean", fameBean);
		}
		
		@Override
		public Fragment getItem(int position)
		{
			try
			{
				// Reflection needs a public no-argument constructor; if instantiation fails the
				// stack trace is printed and null is returned to the adapter.
				Fragment fragment = mFragmentClass.get(position).newInstance();
				fragment.setArguments(mBundle);
				return fragment;
			}
			catch (java.lang.InstantiationException e)
			{
				e.printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		public int getCount()
		{
			return mFragmentTitles.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			return mFragmentTitles[position];
		}
		
	}
	
	private void openAnim(){
		addComment.setVisibility(View.VISIBLE);
		// Target height is 40dp in pixels, e.g. 120px at density 3.0; the bar is made visible
		// first so the growing height is drawn.
		int mHiddenViewMeasuredHeight = DensityUtil.dip2px(getActivity(), 40);
		ValueAnimator animator = createDropAnimator(addComment, 0, mHiddenViewMeasuredHeight);
		animator.start();
	}
	
	private void closeAnim(){
		// Shrinks from the bar's current laid-out height down to 0, and visibility becomes GONE
		// only when the animation ends.
		int origHeight = addComment.getHeight();
		ValueAnimator animator = createDropAnimator(addComment, origHeight, 0);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				addComment.setVisibility(View.GONE);
			}
		});
		animator.start();
	}

	/**
	 * Returns an unstarted animator that writes each animated int into v's layout height, e.g. 0
	 * to 120 grows the view step by step; callers add listeners and call start themselves.
	 */
	private ValueAnimator createDropAnimator(final View v, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				layoutParams.height = value;
				v.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mFameTitleBarController.clear();
		mFameDetailHeaderController.clear();
		mFameBottomTabController.clear();
	}
}
