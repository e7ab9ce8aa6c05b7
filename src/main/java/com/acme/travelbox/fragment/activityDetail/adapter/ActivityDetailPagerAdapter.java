/*
 * Supplies the pages of the activity detail screen to a lazy fragment pager. Each constructor
 * fills a list of four fragment classes, and getItem creates the class at the requested position
 * by reflection and hands it the bundle given to the constructor. Page count and titles come from
 * a string array resource, so that array and the class list must stay the same length and order.
 * Both constructors also write the travels id into a static field of the Q&A fragment class before
 * any page is built.
 */
package com.acme.travelbox.fragment.activityDetail.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.event.GetActivityDetailResultEvent;
import com.acme.travelbox.fragment.ActivityDetailJuHuoIntroduceWebFragment;
import com.acme.travelbox.fragment.TravelsQAPartFragment;
import com.acme.travelbox.fragment.activityDetail.ActivityDetailChargeFragment;
import com.acme.travelbox.fragment.activityDetail.ActivityDetailRoute;
import com.acme.travelbox.widget.LazyFragmentPagerAdapter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetailPagerAdapter extends LazyFragmentPagerAdapter {
    /**
     * Loaded once per adapter from the application context. Its length is what getCount reports,
     * so a fifth title would make getItem ask for index 4 of a four-entry class list and throw.
     */
    private final String[] mFragmentTitles = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.activity_detail_tab_text);
    /**
     * Indexed by pager position, so the order here is the tab order and must match the titles
     * array.
     */
    private List<Class<? extends Fragment>> mFragmentClass = new ArrayList<>();

    private Bundle mBundle;

    private Activity mActivity;

    public ActivityDetailPagerAdapter(Activity activity, FragmentManager fm, Bundle bundle, String mTravelsId) {
        super(fm);
        mFragmentClass.add(ActivityDetailJuHuoIntroduceWebFragment.class);
        mFragmentClass.add(ActivityDetailRoute.class);
        mFragmentClass.add(ActivityDetailChargeFragment.class);
        // The id is static and shared; each TravelsQAPartFragment reads the activity id of its
        // arguments first.
        TravelsQAPartFragment.id = mTravelsId;
        mFragmentClass.add(TravelsQAPartFragment.class);

        // The same Bundle is passed to setArguments for every page this adapter builds.
        mBundle = bundle;
        mActivity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // newInstance needs a public no-argument constructor on each listed class. If
            // reflection fails, the error is only printed and the pager receives null.
            Fragment fragment = mFragmentClass.get(position).newInstance();
            fragment.setArguments(mBundle);
            return fragment;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread when delivered by the event bus. It acts only on events whose tag
     * equals the string form of the owning activity's hash code, so results requested by another
     * screen are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onGetActivityDetailResult(GetActivityDetailResultEvent event) {
        if (!String.valueOf(mActivity.hashCode()).equals(event.getTag())) {
            return;
        }

        if (event.getState() == 0 && event.getResponse().getStatus().equals("0")) {
        }
    }

    @Override
    public int getCount() {
        return mFragmentTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles[position];
    }

    /**
     * Builds the same class list, bundle and static id as the four-argument constructor.
     */
    public ActivityDetailPagerAdapter(Activity activity, FragmentManager fm, Bundle bundle, String mTravelsId, View add_comment_container_buttom) {
        super(fm);
        mFragmentClass.add(ActivityDetailJuHuoIntroduceWebFragment.class);
        mFragmentClass.add(ActivityDetailRoute.class);
        mFragmentClass.add(ActivityDetailChargeFragment.class);
        TravelsQAPartFragment.id = mTravelsId;
        mFragmentClass.add(TravelsQAPartFragment.class);

        mBundle = bundle;
        mActivity = activity;
    }
}
