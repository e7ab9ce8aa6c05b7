/*
 * ListAdapter for the theme catalogue grid that shows each FindThemeCatalogueBean as an image and
 * a name. Tapping an entry opens ThemeDetailWebActivity with a Theme built from that entry's link
 * and name. mInterestList is the caller's list, which update clears and refills to show either
 * every entry or only the first four. mAllInterestList is a copy taken once at construction, and
 * click handling reads from it by position. getView tags each row with a ViewHolder that records
 * its position, so the shared click listener can find the entry.
 */
package com.acme.travelbox.controller.theme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.activity.ThemeDetailWebActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.bean.FindThemeCatalogueBean;
import com.acme.travelbox.bean.Theme;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FindThemeCatalogueAdapter extends BaseAdapter {

    private List<FindThemeCatalogueBean> mInterestList = null;
    private List<FindThemeCatalogueBean> mAllInterestList = null;

    private LayoutInflater mLayoutInflater = null;
    private Context mContext = null;

    private View.OnClickListener mInterestOnclikListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The lookup uses the tagged position in the copy made at construction, not in the
            // list currently shown.
            FindThemeCatalogueBean findInterestBean = mAllInterestList.get(((ViewHolder)v.getTag()).position);
            Hashtable hashtable = AnalyticalProxy.createKV();
            // The position sent is zero-based; for example, the first cell reports 0.
            hashtable.put("zhuantimuluxvhao", String.valueOf(((ViewHolder)v.getTag()).position));
            hashtable.put("mulumingcheng", findInterestBean.getName());
            AnalyticalProxy.onEvent(mContext, "dianjimulu", hashtable);
            Theme theme = new Theme();
            theme.setLinkurl(findInterestBean.getLinkurl());
            theme.setmSubtitle(findInterestBean.getName());
            mContext.startActivity(new Intent(mContext, ThemeDetailWebActivity.class).putExtra("theme", theme));
        }
    };


    public FindThemeCatalogueAdapter(Context activity, List<FindThemeCatalogueBean> interestList) {
        // The caller's list is kept by reference, so the clear and addAll in update change that
        // same list.
        mInterestList = interestList;
        mAllInterestList = new ArrayList<>();
        // A separate copy is taken here so that later clears of mInterestList do not affect click
        // lookups.
        mAllInterestList.addAll(mInterestList);
        mLayoutInflater = LayoutInflater.from(TravelboxApplication.getAppContext());
        mContext = activity;
    }

    /**
     * When isExtend is false, only the first four entries are shown, so a list of 7 shows 4 and a
     * list of 3 shows 3; when it is true, all entries are shown.
     */
    public void update(List<FindThemeCatalogueBean> list,boolean isExtend) {
        if(isExtend){
            mInterestList.clear();
            mInterestList.addAll(list);
        } else {
            mInterestList.clear();
            if (list.size() <= 4) {
                mInterestList.addAll(list);
            } else {
                mInterestList.addAll(list.subList(0, 4));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInterestList.size();
    }

    @Override
    public Object getItem(int position) {
        return mInterestList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        FindThemeCatalogueBean findInterestBean = mInterestList.get(position);

        View rowView = null;
        // A null entry yields a null row view.
        if (findInterestBean == null) {
            rowView = null;
        } else {
            // Every call inflates a fresh row and never reuses convertView.
            ViewHolder interestViewHolder = new ViewHolder();
            rowView = mLayoutInflater.inflate(R.layout.find_interest_gridview_item, parent, false);
            interestViewHolder.mImageView = (SimpleDraweeView) rowView.findViewById(R.id.interest_list_item_image);
            interestViewHolder.mImageView.setImageURI(Uri.parse(findInterestBean.getPicurl()));
            interestViewHolder.mTextView = (TextView) rowView.findViewById(R.id.interest_list_item_text);
            interestViewHolder.mTextView.setText(findInterestBean.getName());
            rowView.setOnClickListener(mInterestOnclikListener);
            interestViewHolder.position = position;
            rowView.setTag(interestViewHolder);
        }
        return rowView;
    }

    public class ViewHolder {
        public SimpleDraweeView mImageView;
        public TextView mTextView;
        public int position;

    }
}
