/*
 * Shows a three-page swipeable intro whose page views are inflated once and kept in a list. An
 * adapter hands those same view instances to the ViewPager. A page-change listener keeps a row of
 * indicator dots in step with the current page. The last page carries an entry button that stores
 * a "do not show again" flag in shared preferences, opens MainActivity and closes this screen.
 * Analytics page start and end are reported in onResume and onPause under the same label.
 */
package com.acme.travelbox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;

import java.util.ArrayList;

public class GuideActivity extends Activity {
    private ViewPager viewPager; //对应的viewPager
    private ArrayList<View> pageViews; //滑动的图片集合

    /**
     * Indicator dots; child index i is treated as the dot for page i, so the layout must hold one
     * child per page.
     */
    private ViewGroup mViewPoints;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Writes false under key "dispaly_guide" in the private "extra_data" file; commit()
            // writes synchronously, so the flag is stored before the next screen starts.
            SharedPreferences sp = TravelboxApplication.getAppContext().getSharedPreferences("extra_data", Context.MODE_PRIVATE);
            sp.edit().putBoolean("dispaly_guide", false).commit();

            Intent mIntent = new Intent();
            mIntent.setClass(GuideActivity.this, MainActivity.class);
            startActivity(mIntent);
            // Finishing removes the guide from the back stack, so Back from the main screen does
            // not return here.
            finish();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticalProxy.onPause(this);
        AnalyticalProxy.onPageEnd("引导页");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticalProxy.onResume(this);
        AnalyticalProxy.onPageStart("引导页");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        mViewPoints = (ViewGroup) this.findViewById(R.id.viewGroup);

        viewPager = (ViewPager) findViewById(R.id.guidePages);
        pageViews = new ArrayList<View>();

        LayoutInflater inflater = getLayoutInflater();

        //加入图片
        pageViews.add(inflater.inflate(R.layout.view_guide_image, viewPager, false));
        // The first two pages use a layout whose root is itself an ImageView, which is why get(0)
        // and get(1) are cast directly below.
        pageViews.add(inflater.inflate(R.layout.view_guide_image, viewPager, false));
        // The end layout is a container; its image and its entry button are found by id inside it.
        View endGuide = inflater.inflate(R.layout.view_guide_end, viewPager, false);
        pageViews.add(endGuide);

        ((ImageView) pageViews.get(0)).setImageResource(R.drawable.bg_guide_1);
        ((ImageView) pageViews.get(1)).setImageResource(R.drawable.bg_guide_2);
        ((ImageView) pageViews.get(2).findViewById(R.id.guide_image)).setImageResource(R.drawable.bg_guide_3);

        // Only the last page's button leaves the guide.
        endGuide.findViewById(R.id.guide_in).setOnClickListener(mOnClickListener);

        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.addOnPageChangeListener(new GuidePageChangeListener());

        // The first dot is selected by hand because the page-change listener reacts to page
        // changes, not to the initial page 0; this needs the dot group to have at least one child.
        mViewPoints.getChildAt(0).setSelected(true);
    }

    class GuidePageAdapter extends PagerAdapter {
        //销毁position位置的界面
        @Override
        public void destroyItem(ViewGroup v, int position, Object arg2) {
            // Only detaches the view; the list keeps it, so instantiateItem can add the same
            // instance again later.
            v.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View v, Object arg1) {
            // Identity check works because instantiateItem returns the page view itself as the
            // item key.
            return v == arg1;
        }
        @Override
        public Object instantiateItem(ViewGroup v, int position) {
            v.addView(pageViews.get(position));
            return pageViews.get(position);
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        /**
         * No adapter state is saved and restoreState ignores its input, because the pages are
         * rebuilt in onCreate.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * With three dots, selecting page 1 marks only dot 1. Selecting page 2 equals childCount -
         * 1, so the whole dot row is hidden on the last page.
         */
        @Override
        public void onPageSelected(int position) {
            // 最后一页隐藏指示点
            mViewPoints.setVisibility(position == mViewPoints.getChildCount() - 1 ? View.GONE : View.VISIBLE);

            for(int i=0; i<mViewPoints.getChildCount(); i++) {
                mViewPoints.getChildAt(i).setSelected(position == i);
            }
        }
    }
}
