/*
 * Fills each row of a points-history list with the title, point value and date of the
 * PointDetailBean at that position, and inflates the row layout only when no recycled view is
 * passed in.
 */
package com.acme.travelbox.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.PointDetailBean;

public class PointDetailsAdapter extends ArrayAdapter<PointDetailBean> {

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_details, parent, false);
    }
    PointDetailBean pointDetailBean = getItem(position);
    // The three views are looked up on every call because no holder caches them.
    TextView titleView = (TextView) convertView.findViewById(R.id.point_detail_title);
    titleView.setText(pointDetailBean.getTitle());

    TextView pointView = (TextView) convertView.findViewById(R.id.point_detail_point);
    pointView.setText(pointDetailBean.getPoint());

    TextView dateView = (TextView) convertView.findViewById(R.id.point_detail_date);
    dateView.setText(pointDetailBean.getDatetime());
    return convertView;
  }
}
