/*
 * Feeds a ViewPager with banner images for a post detail, one page per picture, each page
 * inflating a layout that holds a SimpleDraweeView loaded from that picture's URL. With more than
 * one picture the page count is multiplied so the pager can keep scrolling in one direction. Every
 * page position is folded back onto the list with a modulo.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.ActivityDetailHeaderPic;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.StrUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 帖子详情图片轮播图.
 */
public class ActivityDetailBannerAdapter extends PagerAdapter {
    /** 数据 */
    public List<ActivityDetailHeaderPic> mFinderBannerDataList = null;

    /** inflater */
    private LayoutInflater mLayoutInflater = null;

    /** context */
    private Context mContext = null;

    /**
     * 构造.
     * 
     * @param context 上下文
     * @param bannerResult 图片数据
     */
    public ActivityDetailBannerAdapter(Context context, List<ActivityDetailHeaderPic> bannerResult) {
        mContext = context;
        mFinderBannerDataList = bannerResult;
        // The inflater comes from the application context, while mContext is used for measuring
        // the screen in instantiateItem.
        mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mFinderBannerDataList == null) {
            return count;
        }
        // Example: 3 pictures give 30000 pages, a single picture gives exactly 1 page so it cannot
        // be swiped, and an empty list gives 0.
        int bannerSize = mFinderBannerDataList.size();

        // 多张图时放大页数以实现循环轮播
        count = bannerSize == 1 ? bannerSize : bannerSize * 10000;

        return count;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        LinearLayout layoutView;
        int realPosition = position;
        // Maps the virtual page to a list index; for example, page 15002 with 3 pictures gives
        // index 2.
        realPosition %= mFinderBannerDataList.size();
        ActivityDetailHeaderPic findBannerBean = mFinderBannerDataList.get(realPosition);

        // A missing bean or an empty URL yields null, and no view is added to the container for
        // that page.
        if (findBannerBean == null || StrUtil.isEmpty(findBannerBean.getPic())) {
            return null;
        }

        layoutView = (LinearLayout) mLayoutInflater.inflate(R.layout.find_banner_item, null);

        // banner图
        SimpleDraweeView bannerImageView = (SimpleDraweeView) layoutView.findViewById(R.id.find_banner_item_image);
        // The image height is half of the first value from getWH, the same height
        // ActivityDetailBannerController gives the pager.
        bannerImageView.getLayoutParams().height = (int) (AppUtil.getWH(mContext)[0] / 2f);
        bannerImageView.setImageURI(Uri.parse(findBannerBean.getPic()));
        // The tag holds the real list index, not the virtual page number.
        bannerImageView.setTag(realPosition);

        container.addView(layoutView);
        return layoutView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are discarded rather than recycled, so each revisit inflates a fresh view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
