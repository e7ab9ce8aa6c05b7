/*
 * Feeds an ExpandableListView from a list of CityInfosBean: each bean's province is a group row
 * and its child list gives the city rows. Both row kinds use the platform's simple one-line
 * layouts, whose root is a TextView, and show the location's Chinese name. Ids are plain positions
 * and are reported as unstable.
 */
package com.acme.travelbox.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.acme.travelbox.bean.CityInfosBean;
import com.acme.travelbox.db.Location;

import java.util.List;

/**
 * Provinces (groups) and their cities (children) of the city picker, each row showing the Chinese
 * name. A province without cities has no children and is picked itself.
 */
public class CityAdapter extends BaseExpandableListAdapter {

    /**
     * This is the caller's list itself, not a copy.
     */
    private List<CityInfosBean> mCitys;

    public CityAdapter(List<CityInfosBean> citys) {
        mCitys = citys;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero provinces.
        return mCitys == null ? 0 : mCitys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list gives zero children, so the province has nothing to expand.
        List<Location> child = mCitys.get(groupPosition).getChild();
        return child == null ? 0 : child.size();
    }

    @Override
    public Location getGroup(int groupPosition) {
        // Returns the province Location rather than the bean, and getGroupView reads the name from
        // it.
        return mCitys.get(groupPosition).getProvince();
    }

    @Override
    public Location getChild(int groupPosition, int childPosition) {
        return mCitys.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Group rows use simple_expandable_list_item_1 and city rows use simple_list_item_1;
            // the TextView casts rely on both layouts having a TextView as their root.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition).getChineseName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition).getChineseName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every city row can be tapped.
        return true;
    }
}
