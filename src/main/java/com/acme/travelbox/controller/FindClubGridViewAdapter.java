/*
 * Grid adapter that shows each club's picture in square cells, COLUMN_NUM per row. The cell size
 * is computed once from the screen size in the constructor. The holder kept in each cell's tag
 * lets recycled cells reuse the same image view. A null list is reported as zero cells.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.FindClubBean;
import com.acme.travelbox.util.AppUtil;
import com.acme.travelbox.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 文化社团的事件适配器
 */
public class FindClubGridViewAdapter extends BaseAdapter {

    private                 List<FindClubBean> mFindClubList    = null;
    private                 LayoutInflater mLayoutInflater        = null;
    private                 int     mColumnWidth = 0;
    public static final     int     COLUMN_NUM = 3;

    public FindClubGridViewAdapter(List<FindClubBean> findClubList){

        mFindClubList = findClubList;
        mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
        int[] wh = AppUtil.getWH(TravelboxApplication.getAppContext());
        // The cell size is the first value from AppUtil.getWH minus two 2 dp gaps, divided by 3
        // with integer division. For example, 1080 pixels with 2 dp = 6 px gives (1080 - 12) / 3 =
        // 356.
        mColumnWidth = (int) (wh[0] - ViewUtil.dip2px(TravelboxApplication.getAppContext(), 2) * 2) / COLUMN_NUM;
    }

    public int getCount() {

        // A null list counts as empty.
        return (mFindClubList == null ? 0 : mFindClubList.size());
    }

    public Object getItem(int pos) {

        return mFindClubList.get(pos);
    }

    public long getItemId(int pos) {

        return pos;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        View nView = null;

        // An empty or null list yields a null view, though getCount returns 0 then.
        if (null == mFindClubList || mFindClubList.size() == 0) {

        } else {

            FindClubViewHolder     findClubViewHolder = null;

            if (convertView == null) {

                SimpleDraweeView item = (SimpleDraweeView)mLayoutInflater.inflate(R.layout.find_club_gridview_item, null);
                // Width and height are both mColumnWidth, so every cell is square.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mColumnWidth, mColumnWidth);
                item.setLayoutParams(lp);

                findClubViewHolder = new FindClubViewHolder();
                findClubViewHolder.mClubImageView = item;
                nView = item;
                item.setTag(findClubViewHolder);
            } else {

                findClubViewHolder = (FindClubViewHolder) convertView.getTag();
                // The holder's image view is the cell root, so this returns convertView itself.
                nView = findClubViewHolder.mClubImageView;
            }
            // 复用的item也要显示当前位置的图片
            FindClubBean findClubBean = mFindClubList.get(pos);
            // Set on every call, so a recycled cell shows this position's picture.
            findClubViewHolder.mClubImageView.setImageURI(Uri.parse(findClubBean.getPicUrl()));
        }
        return nView;
    }

    /**
     * 文化社团ViewHolder
     */
    public class FindClubViewHolder {

        public SimpleDraweeView mClubImageView;
    }
}
