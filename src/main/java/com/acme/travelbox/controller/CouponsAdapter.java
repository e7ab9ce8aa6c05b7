/*
 * Binds coupon items to list rows, reusing views through a ViewHolder. The coupon type, a 1-based
 * numeric string, indexes three parallel resource arrays loaded once from the application context:
 * row backgrounds, channel names and channel colors. The limit text is chosen from the minimum
 * spend and the scope type, and the validity line is formatted from the valid date.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CouponsBean;

/**
 * 优惠券适配器
 */
public class CouponsAdapter extends ArrayAdapter<CouponsBean>{
    /**
     * Drawable ids copied out of the coupon_status_background typed array, indexed by coupon type
     * minus one.
     */
    private int [] mDrawableResId;
    /**
     * getIntArray returns the array's integer values, which are passed straight to setTextColor.
     */
    private int [] mColorResId;
    String[] channelArray= TravelboxApplication.getAppContext().getResources().getStringArray(R.array.coupon_channel);

    public CouponsAdapter(){
        // The TypedArray is copied into a plain int array so it can be recycled right after, as
        // TypedArray requires.
        TypedArray backgroundAr = TravelboxApplication.getAppContext().getResources().obtainTypedArray(R.array.coupon_status_background);
        int len = backgroundAr.length();
        mDrawableResId = new int[len];
        for (int i = 0; i < len; i++) {
            mDrawableResId[i] = backgroundAr.getResourceId(i, 0);
        }
        backgroundAr.recycle();
        mColorResId = TravelboxApplication.getAppContext().getResources().getIntArray(R.array.coupon_channel_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_coupons,parent,false);
            viewHolder.couponContiner = (LinearLayout) convertView.findViewById(R.id.coupon_continer);
            viewHolder.discountAmount = (TextView) convertView.findViewById(R.id.discount_amount);
            viewHolder.acquisitionChannels = (TextView) convertView.findViewById(R.id.acquisition_channels);
            viewHolder.limitations = (TextView) convertView.findViewById(R.id.limitations);
            viewHolder.usePeriod = (TextView) convertView.findViewById(R.id.use_period);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CouponsBean item = getItem(position);
        // Type "2" selects index 1 in all three arrays. A non-numeric type throws
        // NumberFormatException, and a type outside 1 to the array length throws
        // ArrayIndexOutOfBoundsException.
        viewHolder.couponContiner.setBackgroundResource(mDrawableResId[Integer.parseInt(item.getCouponType())-1]);
        viewHolder.discountAmount.setText(item.getAmount());
        viewHolder.acquisitionChannels.setText(channelArray[Integer.parseInt(item.getCouponType())-1]);
        viewHolder.acquisitionChannels.setTextColor(mColorResId[Integer.parseInt(item.getCouponType())-1]);
        //验证是部分花费还是无门槛可用
        if("0".equals(item.getMinuseamount())){
            viewHolder.limitations.setText("1".equals(item.getSType())?
                    TravelboxApplication.getAppContext().getString(R.string.coupon_part_nolimit):
                    TravelboxApplication.getAppContext().getString(R.string.coupon_all_nolimit));
        }else{

            // Here the minimum spend is substituted into the chosen limit format.
            viewHolder.limitations.setText("1".equals(item.getSType())?
                    TravelboxApplication.getAppContext().getString(R.string.coupon_part_limit,item.getMinuseamount()):
                    TravelboxApplication.getAppContext().getString(R.string.coupon_all_limit,item.getMinuseamount()));
        }
        viewHolder.usePeriod.setText(TravelboxApplication.getAppContext().getString(R.string.coupon_valid_limit,item.getValidDate()));
        return convertView;
    }

    //创建SpannableStringBuilder 给一部分金额设置格式
    private SpannableStringBuilder createSpannableString(Context context, String amount) {
        // 设置SpannableString中文本的样式
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // For amount "50" this builds "￥50": the symbol at index 0 gets 11sp, indices 1 to 3 get
        // 22sp, and the whole string is bold. The sp sizes are converted to pixels with the
        // display metrics.
        String strDiscountAmount ="￥" + amount;
        ssb.append(strDiscountAmount);
        ssb.setSpan(
                new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
                        context.getResources().getDisplayMetrics())), 1, ssb.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ssb.setSpan(
                new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                        context.getResources().getDisplayMetrics())), 0, 1,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, strDiscountAmount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }

    class ViewHolder {

        LinearLayout couponContiner;
        TextView discountAmount;
        TextView acquisitionChannels;
        TextView limitations;
        TextView usePeriod;
    }
}
