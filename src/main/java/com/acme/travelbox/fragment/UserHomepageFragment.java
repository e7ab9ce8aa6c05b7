/*
 * Builds a user's homepage: a collapsing app bar header, a tab strip over a three-page pager, and
 * a comment bar that slides in only on the third tab. onActivityCreated does the wiring once the
 * view exists. It reads the user id and default tab from the arguments, creates the pager adapter
 * and the header, title-bar and bottom-tab controllers, and attaches the page and app-bar
 * listeners. Page selection drives openAnim and closeAnim, which share one animator field so that
 * only one height animation runs at a time. App-bar expand and collapse are published both through
 * the static isOpen flag and as a CommentRefEvent on the default EventBus.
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
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.controller.AddUserFameQADialogController;
import com.acme.travelbox.controller.UserHomepageBottomTabController;
import com.acme.travelbox.controller.UserHomepageDetailHeaderController;
import com.acme.travelbox.controller.UserHomepageTitleBarController;
import com.acme.travelbox.db.ConcernBean;
import com.acme.travelbox.event.CommentRefEvent;
import com.acme.travelbox.util.DensityUtil;
import com.acme.travelbox.util.UserInfo;
import com.acme.travelbox.widget.AppBarStateChangeListener;
import com.acme.travelbox.widget.DeactivatableViewPager;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;
import com.acme.travelbox.widget.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserHomepageFragment extends BaseFragment implements  View.OnClickListener{
    private DeactivatableViewPager mViewPager;
    private UserHomepageBottomTabController mFameBottomTabController;
    public UserHomepageTitleBarController mFameTitleBarController;
    private  UserHomepageDetailHeaderController mFameDetailHeaderController;
    private String userId;
    private ConcernBean concernBean;
    private LinearLayout addComment;
    private TextView addCommentButton;
    /**
     * Dialog controller opened by the add-comment button. Its user id is set when it is created
     * and again before each show.
     */
    private AddUserFameQADialogController controller;
    /**
     * Static, so every instance shares one value. It is true after the app bar last reported fully
     * expanded, false after it collapsed, and unchanged in between.
     */
    public static boolean isOpen = false;
    private MyPagerAdapter myPagerAdapter;
    /**
     * The comment bar's current height animation, kept so that a new open or close can cancel it
     * first.
     */
    private ValueAnimator mCommentAnimator;

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(R.layout.fragment_user_home_page,container,false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getArguments().getString("userid");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        controller=new AddUserFameQADialogController(getActivity());
        controller.setFameId(userId);

        // The requested default tab is accepted only when it is 0 or 1; anything else, such as 2
        // or -1, falls back to 0. As a result, the pager never starts on the comment tab.
        int defaultPosition =0;
        int tempPositon = getArguments().getInt("defaultPosition",0);
        if(tempPositon >= 0 && tempPositon <= 1){
            defaultPosition = tempPositon;
        }

        final AppBarLayout mAppBarLayout = (AppBarLayout) getView().findViewById(R.id.appBar);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.pagerStrip);
        // Tab padding is 5dp converted to pixels for the current screen density.
        pagerSlidingTabStrip.setTabPaddingLeftRight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        pagerSlidingTabStrip.setFillParent(true);
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_696969));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        pagerSlidingTabStrip.setTabFocusTextColor(getResources().getColor(R.color.color_ffa940));
        pagerSlidingTabStrip.setIndicatorWithFillWithTabWith(false);
        pagerSlidingTabStrip.setTextSize((int) getResources().getDimension(R.dimen._3));
        mViewPager = (DeactivatableViewPager) getView().findViewById(R.id.club_detail_viewPager);
        // The first tab title depends on whether the viewed user is the logged-in user; the other
        // two titles are the same either way.
        if(UserInfo.getUId().equals(userId)){
            myPagerAdapter = new MyPagerAdapter(getChildFragmentManager(),"我的足迹","简介","留言");
        }else{
            myPagerAdapter= new MyPagerAdapter(getChildFragmentManager(),"他的足迹","简介","留言");
        }
        mViewPager.setAdapter(myPagerAdapter);
        pagerSlidingTabStrip.setViewPager(mViewPager);
        // The default tab is set before the page listener below is added, so this initial
        // selection does not go through onPageSelected.
        mViewPager.setCurrentItem(defaultPosition);


        mFameTitleBarController = new UserHomepageTitleBarController(getActivity(),getView().findViewById(R.id.fame_title_bar_container),
                (AppBarLayout) getView().findViewById(R.id.appBar),
                userId);





        mFameDetailHeaderController= new UserHomepageDetailHeaderController(getActivity(),getView(),userId);
        mFameBottomTabController = new UserHomepageBottomTabController(getActivity(),getView(),userId,this);


        addComment=(LinearLayout) getView().findViewById(R.id.add_comment_container);
        addCommentButton = (TextView) getView().findViewById(R.id.add_comment_btn);
        addCommentButton.setOnClickListener(this);
        final Handler handler = new Handler();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // the comment bar is only shown on the message tab
                if(position==2){
                    // Position 2 is the third class in MyPagerAdapter, UserQAFragment, and every
                    // other position hides the bar.
                    openAnim();
                }else {
                    closeAnim();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Only the fully expanded and fully collapsed states change anything; intermediate states
        // leave isOpen unchanged and post no event.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    EventBus.getDefault().post(new CommentRefEvent(true));
                    isOpen = true;

                } else if (state == State.COLLAPSED) {
                    isOpen = false;
                    EventBus.getDefault().post(new CommentRefEvent(false));

                }
            }
        });



    }
    private void openAnim(){

        // The order matters here. A cancelled close animation still runs its end listener and sets
        // the bar GONE, so the bar is made VISIBLE only after the cancel.
        if(mCommentAnimator != null){
            mCommentAnimator.cancel();
        }
        addComment.setVisibility(View.VISIBLE);
        // The open height is a fixed 40dp converted to pixels, not a measured height of the bar's
        // content.
        int mHiddenViewMeasuredHeight=DensityUtil.dip2px(getActivity(),40f);
        ValueAnimator animator = createDropAnimator(addComment,0,mHiddenViewMeasuredHeight);
        mCommentAnimator = animator;
        animator.start();
    }
    private void closeAnim(){
        if(mCommentAnimator != null){
            mCommentAnimator.cancel();
        }
        // Closing starts from the bar's current height, so closing during an opening animation
        // shrinks from wherever it reached instead of jumping to 40dp first.
        int origHeight = addComment.getHeight();
        ValueAnimator animator = createDropAnimator(addComment,origHeight,0);
        mCommentAnimator = animator;
        // The bar becomes GONE only when this animation ends, which also happens when it is
        // cancelled.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addComment.setVisibility(View.GONE);
            }
        });
        animator.start();
    }
    /**
     * Animates an integer from start to end and writes each frame's value into the view's layout
     * height, so the surrounding layout reflows as the height changes. The view must already have
     * layout params.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end){
        ValueAnimator animator = ValueAnimator.ofInt(start,end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return animator ;
    }


    /**
     * Creates the pager's fragments on demand from a fixed class list: UserHomepageMomentFragment
     * at 0, UserHomepageIntroFragment at 1 and UserQAFragment at 2. All three receive the same
     * Bundle, which holds the user id.
     */
    class  MyPagerAdapter extends LazyFragmentPagerAdapter {
        private List<Class<? extends Fragment>> mFragmentClass = new ArrayList<>();
        private String[] mFragmentTitles;
        private Bundle mBundle = new Bundle();

        /**
         * Every caller in this class passes three titles, one per class. getCount uses the title
         * count, so the titles and classes must stay the same length.
         */
        public MyPagerAdapter(FragmentManager fm,String...titles) {
            super(fm);
            mFragmentClass.add(UserHomepageMomentFragment.class);
            mFragmentClass.add(UserHomepageIntroFragment.class);
            mFragmentClass.add(UserQAFragment.class);
            mBundle.putString("userid", userId);
            mFragmentTitles=titles;
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // Reflection needs an accessible no-argument constructor on each class. If
                // creation fails, the stack trace is printed and null is returned.
                Fragment fragment = mFragmentClass.get(position).newInstance();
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
            return mFragmentTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles[position];
        }
    }

    @Override
    public void onClick(View v) {
        // Resets the dialog's user id before each show, then opens it.
        if(v==addCommentButton){
            controller.setFameId(userId);
            controller.show();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the three controllers created in onActivityCreated.
        mFameTitleBarController.clear();
        mFameDetailHeaderController.clear();
        mFameBottomTabController.clear();
    }

    @Override
    public void onPause() {
        super.onPause();

        AnalyticalProxy.onPageEnd("");
    }
}
