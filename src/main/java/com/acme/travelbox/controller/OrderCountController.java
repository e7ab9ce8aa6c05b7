/*
 * Drives the order quantity with plus and minus buttons around a numeric EditText, keeping the
 * value between 1 and a maximum. Changes are reported through the same (last index, count,
 * remaining) listener that the member-info controller uses. setOnMemberCountChangeListener reports
 * the current count at once, while clicks report only when the count actually moves.
 */
package com.acme.travelbox.controller;

import android.view.View;
import android.widget.EditText;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.constants.Constants;
import com.acme.travelbox.util.ToastUtil;

public class OrderCountController {

    private final View mMinusCount;
    private final View mPlusCount;
    private final EditText mCountEdit;
    private final String mPayType;
    private OrderConfirmMemberInfoController.OnMemberCountChangeListener mOnMemberCountChangeListener;
    private final int mMaxCount;

    public OrderCountController(final View parent, int maxCount, @Constants.ActivityPayType String payType) {
        CountChangeOnClickListener onClickListener = new CountChangeOnClickListener();
        mPlusCount = parent.findViewById(R.id.plus_count);
        mPlusCount.setOnClickListener(onClickListener);
        mMinusCount = parent.findViewById(R.id.minus_count);
        mMinusCount.setOnClickListener(onClickListener);
        mCountEdit = (EditText) parent.findViewById(R.id.pay_count);
        mMaxCount = maxCount;
        mPayType = payType;
    }

    /**
     * The field must hold a decimal integer; an empty field makes parseInt throw.
     */
    public int getCount(){
        return Integer.parseInt(mCountEdit.getText().toString());
    }

    public void setOnMemberCountChangeListener(OrderConfirmMemberInfoController.OnMemberCountChangeListener onMemberCountChangeListener) {
        this.mOnMemberCountChangeListener = onMemberCountChangeListener;
        // Reports immediately; for example, count 2 with maximum 5 gives (1, 2, 3). The listener
        // must be non-null.
        int count = getCount();
        mOnMemberCountChangeListener.onMemberCountChange(count - 1, count, mMaxCount - count);
    }

    private class CountChangeOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // An empty field counts as 1. The count is written back after every click, so an
            // emptied field is refilled.
            int count = 1;
            if (mCountEdit.length() > 0) {
                count = Integer.parseInt(mCountEdit.getText().toString());
            }
            if (mPlusCount == v) {
                AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "querenddshuliangjia");
                // At the maximum the count stays where it is and a toast is shown. Pay type "0"
                // picks one message, and any other type picks the other; for example, maximum 5
                // with count 5 only toasts.
                if (count < mMaxCount) {
                    count++;
                    if (mOnMemberCountChangeListener != null) {
                        mOnMemberCountChangeListener.onMemberCountChange(count - 1, count, mMaxCount - count);
                    }
                } else {
                    ToastUtil.showToast(v.getContext().getString(mPayType.equals("0") ? R.string.select_count_out_of_range : R.string.select_count_out_of_range_enlist));
                }
            } else if (mMinusCount == v) {
                AnalyticalProxy.onEvent(TravelboxApplication.getAppContext(), "querenddshuliangjian");
                // Minus never goes below 1 and gives no feedback when already at 1.
                if (count > 1) {
                    count--;
                    if (mOnMemberCountChangeListener != null) {
                        mOnMemberCountChangeListener.onMemberCountChange(count - 1, count, mMaxCount - count);
                    }
                }
            }
            mCountEdit.setText(String.valueOf(count));
        }
    }
}
