/*
 * Binds coupon rows for an adapter-backed list, reusing each row's views through a ViewHolder kept
 * in the row's tag. The constructor reads the channel labels and a table of status icon resource
 * ids from app resources once. getView then fills in the amount, channel, usage limit, validity
 * and a status icon with its text for each coupon.
 */
package com.acme.travelbox.controller;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CouponsBean;

public class InvaildCouponsAdapter extends ArrayAdapter<CouponsBean>{
	
	 /**
	  * Looked up by coupon type minus one, so type "1" maps to the first label; a type of 0 or one
	  * above the array length throws, and a non-numeric type makes parseInt throw.
	  */
	 String[] channelArray = TravelboxApplication.getAppContext().getResources().getStringArray(R.array.coupon_channel);
	 private int[] mDrawableResId;
	
	public InvaildCouponsAdapter() {
		super();
		
		// The icon ids are copied into a plain int array so the TypedArray can be recycled right
		// after; an entry without a resource becomes 0.
		TypedArray ar = TravelboxApplication.getAppContext().getResources().obtainTypedArray(R.array.coupon_status_icon);
        int len = ar.length();
        mDrawableResId = new int[len];

        for (int i = 0; i < len; i++) {
            mDrawableResId[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView  = View.inflate(parent.getContext(),R.layout.item_invalid_coupons, null);
			viewHolder.discountAmount = (TextView) convertView.findViewById(R.id.discount_amount);
			viewHolder.acquisitionChannels = (TextView) convertView.findViewById(R.id.acquisition_channels);
			viewHolder.limitations = (TextView) convertView.findViewById(R.id.limitations);
			viewHolder.usePeriod = (TextView) convertView.findViewById(R.id.use_period);
			viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
			viewHolder.couponStatusText = (TextView) convertView.findViewById(R.id.coupon_status);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag() ;
		}
		
		CouponsBean item = getItem(position) ;
		viewHolder.discountAmount.setText(item.getAmount());
		viewHolder.acquisitionChannels.setText(channelArray[Integer.parseInt(item.getCouponType())-1]);
		// The minimum-spend field picks between the no-limit and limit strings, and an SType of
		// "1" picks the part variant over the all variant; for example a minimum of 100 with SType
		// "1" formats coupon_part_limit with 100.
		if("0".equals(item.getMinuseamount())){
			viewHolder.limitations.setText("1".equals(item.getSType()) ?TravelboxApplication.getAppContext().getString(R.string.coupon_part_nolimit) :TravelboxApplication.getAppContext().getString(R.string.coupon_all_nolimit)); 
		}else{
			viewHolder.limitations.setText("1".equals(item.getSType()) ?TravelboxApplication.getAppContext().getString(R.string.coupon_part_limit,item.getMinuseamount()) :TravelboxApplication.getAppContext().getString(R.string.coupon_all_limit,item.getMinuseamount()));
		}
		
		viewHolder.usePeriod.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_valid_limit,item.getValidDate()));
		
		//1 - 已使用  3 - 已过期 4- 冻结 6 已作废
		viewHolder.statusIcon.setBackgroundResource(0);
		// Clearing the text, like the icon reset above, keeps a recycled row from showing the
		// previous coupon's status when this status is 2 or not listed.
		viewHolder.couponStatusText.setText("");
		// Icon slots follow the switch: index 0 for status 1, 1 for 3, 2 for 4 and 3 for 6, so the
		// resource array needs at least four entries.
		switch (Integer.parseInt(item.getStatus())) {
		case 2:
			break;
		case 3:
			viewHolder.statusIcon.setBackgroundResource(mDrawableResId[1]);
			viewHolder.couponStatusText.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_state_overdue)); 
			break;
		case 4:
			viewHolder.statusIcon.setBackgroundResource(mDrawableResId[2]);
			viewHolder.couponStatusText.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_state_freeze)); 
			
			break;
		case 1:
			viewHolder.statusIcon.setBackgroundResource(mDrawableResId[0]);
			viewHolder.couponStatusText.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_state_used)); 
			break;
		case 6:
			viewHolder.statusIcon.setBackgroundResource(mDrawableResId[3]);
			viewHolder.couponStatusText.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_state_invalid)); 
			break;
		default:
			break;
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView discountAmount;// 金额
		TextView acquisitionChannels;// 获取渠道
		TextView limitations;// 使用限制
		TextView usePeriod;// 使用期限
		ImageView statusIcon;// 状态图标
		TextView couponStatusText; // 状态文字
	}

}
