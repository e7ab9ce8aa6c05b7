/*
 * Shows the refund time, taken from the "refundTime" argument, in the refund success layout.
 */
package com.acme.travelbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;

public class RefundSuccessFragment extends BaseFragment {

    @Override
    protected ViewGroup createSubView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to ViewGroup because createSubView must return one.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_refund_success, container, false);
        TextView successTime = (TextView) view.findViewById(R.id.refund_time);
        String refundTime = getArguments().getString("refundTime");
        successTime.setText(refundTime);
        return view;
    }
}
