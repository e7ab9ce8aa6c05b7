/*
 * List adapter that shows one image per Theme, with the image height set to a fraction of the
 * screen size. Each row's view holder is stored in the view's tag so recycled rows skip inflation
 * and lookup. A null list is reported as zero rows.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.Theme;
import com.acme.travelbox.util.AppUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 精选活动的事件适配器
 */
public class FindActivityListAdapter extends BaseAdapter{

    private                 List<Theme> mFindActivityList    = null;
    private                 LayoutInflater mLayoutInflater        = null;

    public FindActivityListAdapter(List<Theme> findActivityList){
        mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
        mFindActivityList = findActivityList;
    }

    public int getCount() {

        // A null list counts as empty.
        return (mFindActivityList == null ? 0 : mFindActivityList.size());
    }

    public Object getItem(int pos) {

        return mFindActivityList.get(pos);
    }

    public long getItemId(int pos) {

        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View nView = null;

        // An empty or null list yields a null view. With getCount returning 0 in that case, the
        // list does not normally ask for a view.
        if (null == mFindActivityList || mFindActivityList.size() == 0) {

        } else {

            FindActivityViewHolder     findActivityViewHolder = null;

            if (convertView == null) {

                findActivityViewHolder = new FindActivityViewHolder();
                // Inflated without a parent, so the row's layout params come from the list when it
                // is attached.
                View view = mLayoutInflater.inflate(R.layout.find_activity_list_item, null);
                findActivityViewHolder.mActivityView = view;
                findActivityViewHolder.mFindActivityImageView = (SimpleDraweeView)view.findViewById(R.id.find_activity_image);

                // Height is the first value from AppUtil.getWH divided by 2.7. For example, 1080
                // gives 400 pixels. It is set only when the row is first created.
                findActivityViewHolder.mFindActivityImageView.getLayoutParams().height = (int) (AppUtil.getWH(TravelboxApplication.getAppContext())[0] / 2.7f);

                view.setTag(findActivityViewHolder);
            } else {
                findActivityViewHolder = (FindActivityViewHolder) convertView.getTag();
            }
            // 复用的item也要显示当前位置的图片
            Theme findActivityBean = mFindActivityList.get(pos);
            // The URI is set on every call, so a recycled row shows this position's image.
            findActivityViewHolder.mFindActivityImageView.setImageURI(Uri.parse(findActivityBean.getPicurl()));
            // The holder's root view is returned, which for a recycled row is convertView itself.
            nView = findActivityViewHolder.mActivityView;
        }
        return nView;
    }

    /**
     * 精选活动ViewHolder
     */
    public class FindActivityViewHolder {

        public View mActivityView;
        public SimpleDraweeView mFindActivityImageView;
    }
}
