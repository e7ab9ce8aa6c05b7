/*
 * Binds OrderBean items to order list rows and reuses each row's views through a ViewHolder stored
 * as the row's tag. getView picks the status text from a string array that is loaded once for the
 * class. It then loads the picture URI and fills in the order number, title, seller and price. On
 * API 18 and below, the constructor also creates a set, and getView records each holder it binds
 * into that set.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.TravelboxApplication;
import com.acme.travelbox.bean.OrderBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashSet;

public class OrderAdapter extends ArrayAdapter<OrderBean> {

    /**
     * This is loaded in the static initializer from the application context, so that context must
     * be available before this class is first touched. The numeric order status is used as the
     * index into this array.
     */
    private final static String[] nameArrays = TravelboxApplication.getAppContext().getResources()
            .getStringArray(R.array.order_status_values_text);
    private int mOrderStatus;

    static class ViewHolder {
        public TextView orderStatus;
        public TextView clubName;
        public TextView travelTitle;
        private ImageView divider;
        private ImageView priceSign;
        TextView orderId;
        TextView price;
        SimpleDraweeView trvalPic;
    }

    public OrderAdapter(int orderState) {
        super();
        mOrderStatus = orderState;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mViewHolders = new HashSet<>();
        }
    }

    /**
     * This is non-null only when the constructor ran on API 18 or lower, and getView checks for
     * null before adding to it.
     */
    private HashSet<ViewHolder> mViewHolders;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderBean bean = getItem(position);
        View rowView = convertView;
        // reuse views
        ViewHolder viewHolder;

        // A null convertView means there is no row to recycle. Inflate one and cache its child
        // views in a new holder so that later reuse skips findViewById.
        if (rowView == null) {
            rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);

            // configure view holder
            viewHolder = new ViewHolder();
            viewHolder.clubName = (TextView) rowView.findViewById(R.id.club_name);
            viewHolder.orderStatus = (TextView) rowView.findViewById(R.id.roder_state);
            viewHolder.orderId = (TextView) rowView.findViewById(R.id.order_id);
            viewHolder.trvalPic = (SimpleDraweeView) rowView.findViewById(R.id.trval_pic);
            viewHolder.travelTitle = (TextView) rowView.findViewById(R.id.trval_title);
            viewHolder.price = (TextView) rowView.findViewById(R.id.total_price);
            viewHolder.divider = (ImageView) rowView.findViewById(R.id.divider);
            viewHolder.priceSign = (ImageView) rowView.findViewById(R.id.price_type);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // An invalid bean whose status is "0" shows the closed text. Otherwise an empty status is
        // read as 0 and the number indexes nameArrays. For example, with five names a status of
        // "7" falls back to the unknown-status text. The status must be a decimal string or
        // parseInt throws.
        if (bean.isInvalid() && "0".equals(bean.getOrderstatus())) {
            viewHolder.orderStatus.setText(R.string.state_close);
        } else {
            int statusIndex = Integer.parseInt(TextUtils.isEmpty(bean.getOrderstatus()) ? "0" : bean.getOrderstatus());
            if (statusIndex < nameArrays.length) {
                viewHolder.orderStatus.setText(nameArrays[statusIndex]);
            } else {
                viewHolder.orderStatus.setText(R.string.unkown_order_status);
            }
        }

        if (!TextUtils.isEmpty(bean.getActionPicUrl())) {
            viewHolder.trvalPic.setImageURI(Uri.parse(bean.getActionPicUrl()));
        } else {
            // Clearing with a null URI keeps a recycled row from showing the previous order's
            // picture.
            viewHolder.trvalPic.setImageURI((Uri) null);
        }
        viewHolder.orderId.setText(parent.getContext().getString(R.string.format_order_id, bean.getOrderNo()));
        viewHolder.travelTitle.setText(bean.getActiName());
        viewHolder.clubName.setText(bean.getSellerName());
        viewHolder.price.setText(bean.getPrice());
        // Only the last row hides its divider; with 4 items that is position 3.
        viewHolder.divider.setVisibility(getCount() - 1 == position ? View.GONE : View.VISIBLE);
        viewHolder.priceSign.setVisibility("3".equals(bean.getPriceType()) ? View.VISIBLE : View.GONE);
        if (mViewHolders != null) {
            if (!mViewHolders.contains(viewHolder)) {
                mViewHolders.add(viewHolder);

            }
        }
        return rowView;
    }

}
