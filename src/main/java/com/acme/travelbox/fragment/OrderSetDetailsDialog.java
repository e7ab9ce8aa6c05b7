/*
 * Builds a dialog listing each chosen set's price and count, optional coupon and points deduction
 * rows, and the formatted total. The sets and the total come from the arguments written by
 * createInstance. The coupon and the points amount are plain fields filled through setters, so
 * they appear only if set before onCreateDialog runs.
 */
package com.acme.travelbox.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.CouponsBean;
import com.acme.travelbox.bean.OrderPrice;
import com.acme.travelbox.controller.ArrayAdapter;
import com.acme.travelbox.util.SpanUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 *
 * 套餐费用明细对话框
 *
 */
public class OrderSetDetailsDialog extends DialogFragment {
    private ArrayList<OrderPrice> mActivitySets;
    /**
     * Reassigned from the arguments in onCreateDialog.
     */
    private double mTotalPrice;
    private CouponsBean mCoupon;
    /**
     * Shown as a deduction row only when greater than 0.
     */
    private double mPointPayPrice;

    public static OrderSetDetailsDialog createInstance(ArrayList<OrderPrice> orderSets, double totalPrice){
        OrderSetDetailsDialog reuslt = new OrderSetDetailsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ActivitySets",orderSets);
        bundle.putDouble("totalPrice",totalPrice);
        reuslt.setArguments(bundle);
        return  reuslt;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setCoupon(CouponsBean coupon) {
        mCoupon = coupon;
    }

    public void setPointPayPrice(double pointPayPrice) {
        mPointPayPrice = pointPayPrice;
    }

    public void setTotalPrice(double totalPrice) {
        mTotalPrice = totalPrice;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values are read from the arguments each time the dialog is built.
        mActivitySets = getArguments().getParcelableArrayList("ActivitySets");
        mTotalPrice  = getArguments().getDouble("totalPrice");
        AlertDialog.Builder builder;
        // On API 11 and later the builder applies the Translucent_NoTitle style; earlier versions
        // use the default theme.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = new AlertDialog.Builder(getActivity(),R.style.Translucent_NoTitle);
        }
        else {
            builder = new AlertDialog.Builder(getActivity());
        }
        View v = getActivity().getLayoutInflater().inflate(R.layout.layout_pay_order_set_detail, null);
        TextView total_price = (TextView) v.findViewById(R.id.total_price);
        ListView listView = (ListView) v.findViewById(R.id.set_list);
        OrderSetDetailAdapter adapter = new OrderSetDetailAdapter();
        adapter.addAll(mActivitySets);
        // Footer rows reuse the set item layout and show deductions with a leading minus, so a
        // coupon amount of 10 shows "-10". Footers are added before setAdapter, which ListView
        // requires on platform versions before KitKat.
        if(mCoupon != null){
            View footView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_set_detail,listView,false);
            TextView name = (TextView) footView.findViewById(R.id.name);
            name.setText(R.string.coupon);
            TextView price = (TextView) footView.findViewById(R.id.price_and_count);
            price.setText("-"+ mCoupon.getAmount());
            listView.addFooterView(footView);
        }

        if(mPointPayPrice > 0){
            View pointFootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_set_detail,listView,false);
            TextView name = (TextView) pointFootView.findViewById(R.id.name);
            name.setText("积分抵扣");
            TextView price = (TextView) pointFootView.findViewById(R.id.price_and_count);
            price.setText("-"+String.valueOf(mPointPayPrice));
            listView.addFooterView(pointFootView);
        }

        // The "0.00" pattern always shows two decimals, so 12.5 becomes "12.50".
        total_price.setText(SpanUtil.toSpannablePrice(getActivity(),13,20,new DecimalFormat("0.00").format(mTotalPrice)));
        listView.setAdapter(adapter);
        builder.setCancelable(true);
        builder.setView(v);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // With more than three sets the list height is fixed at 127 dip, converted to pixels; at a
        // density of 2.0 that is 254 pixels.
        if(mActivitySets.size() > 3){
        ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,127, TravelboxApplication.getAppInstance().getResources().getDisplayMetrics());
            listView.setLayoutParams(params);
        }
        return  dialog;
    }


    /**
     * Renders one set per row: its name, then its price span followed by the multiplication sign
     * and count, so a count of 2 ends with "×2".
     */
    private class OrderSetDetailAdapter extends ArrayAdapter<OrderPrice>{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderPrice currentSet = getItem(position);
            // A recycled row is reused, and a new one is inflated only when none is given.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_set_detail,parent,false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(currentSet.getSetName());
            TextView price_and_count = (TextView) convertView.findViewById(R.id.price_and_count);
            SpannableStringBuilder builder =  SpanUtil.toSpannablePrice(parent.getContext(),8,13,currentSet.getSetPrice());
            builder.append("\u00D7").append(String.valueOf(currentSet.getCount()));
            price_and_count.setText(builder);
            return convertView;
        }
    }
}
