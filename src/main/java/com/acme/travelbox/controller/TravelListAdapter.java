/*
 * Renders a traveller's orders as list rows, reusing a recycled row when one is given. Each row
 * shows the trip picture, seller name, order number, activity name and a price-type icon that is
 * visible only when the price type equals "3".
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.TravelBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class TravelListAdapter extends ArrayAdapter<TravelBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelBean travel = getItem(position);
		if (convertView == null) {
			// Views are looked up on every call, since no holder is kept on the row.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_travel, parent, false);
		}
		SimpleDraweeView tripIcon = (SimpleDraweeView) convertView.findViewById(R.id.trval_pic);

		// With an empty picture URL the image is cleared.
		if(!TextUtils.isEmpty(travel.getActionPicUrl())){
			tripIcon.setImageURI(Uri.parse(travel.getActionPicUrl()));
		}else{
			tripIcon.setImageURI((Uri) null);
		}
		TextView tripName = (TextView) convertView.findViewById(R.id.club_title);
		tripName.setText(travel.getSellerName());
		
		TextView orderId = (TextView) convertView.findViewById(R.id.order_id);
		// The order number is filled into the format_order_id string resource.
		orderId.setText(convertView.getContext().getString(R.string.format_order_id, travel.getOrderNo()));
		
		TextView tripTitle = (TextView) convertView.findViewById(R.id.trval_title);
		tripTitle.setText(travel.getActiName());
		
		ImageView finalPriceType = (ImageView)convertView.findViewById(R.id.price_type);
		if("3".equals(travel.getPriceType())){
			finalPriceType.setVisibility(View.VISIBLE);
		}else{
			finalPriceType.setVisibility(View.GONE);
		}
		return convertView;
	}
}
