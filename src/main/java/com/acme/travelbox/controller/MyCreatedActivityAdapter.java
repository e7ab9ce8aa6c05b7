/*
 * Binds the user's own created activities into RecyclerView rows showing price, trip days,
 * departure city, title, picture, offline marker and join count. One listener serves every row.
 * onBindViewHolder stores the adapter position as the tag on both the row and its statistics view.
 * The listener reads that tag back to get the item, then opens either the statistics screen or the
 * detail screen with the item's id.
 */
package com.acme.travelbox.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ActivityStatisticActivity;
import com.acme.travelbox.activity.DarenActivityDetailActivity;
import com.acme.travelbox.bean.MyCreatedActivityItemBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * my created activity adapter
 */
public class MyCreatedActivityAdapter extends ArrayRecyclerAdapter<MyCreatedActivityAdapter.ViewHolder, MyCreatedActivityItemBean> {

    /**
     * Shared by all rows and set once per holder. It relies on the Integer position tag that
     * onBindViewHolder puts on the clicked view. It branches by view id: the statistics view opens
     * ActivityStatisticActivity, and any other view (the whole row) opens
     * DarenActivityDetailActivity, both under the extra key "activityId".
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
       @Override
       public void onClick(View v) {
           // The tag is the position captured at bind time, so it indexes into the adapter's
           // current item list.
           int position = (int) v.getTag();
           MyCreatedActivityItemBean bean = getItem(position);
           if (v.getId() == R.id.join_statistic) {
               Intent intent = new Intent(mContext, ActivityStatisticActivity.class);
               intent.putExtra("activityId", bean.getId());
               mContext.startActivity(intent);
           } else {
               Intent intent = new Intent(mContext, DarenActivityDetailActivity.class);
               intent.putExtra("activityId", bean.getId());
               mContext.startActivity(intent);
           }
       }
    };

    /**
     * Set once in the constructor. Used both to start screens and to format the join-count string.
     */
    private Context mContext;
    public MyCreatedActivityAdapter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_created_activity, parent, false));
        // Listeners are attached once per holder rather than on every bind; the per-row data they
        // need comes from the tags set in onBindViewHolder.
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        viewHolder.statisticView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, MyCreatedActivityItemBean product) {
        // Both clickable views get the same position tag, so the shared listener can find the item
        // from either.
        holder.itemView.setTag(position);
        holder.statisticView.setTag(position);
        holder.disCountPrice.setText(product.getPrice());
        holder.productDay.setText(holder.productPic.getContext().getResources().getString(R.string.format_theme_travel_days,
                product.getTravelDays()));
        holder.productFrom.setText(holder.productPic.getContext().getResources().getString(R.string.format_place_of_departure,
                product.getDepartureCity()));
        holder.productTitle.setText(product.getName());
        // A null or empty picture URL clears the image, so a recycled row does not keep the
        // previous item's picture.
        if (!TextUtils.isEmpty(product.getPicUrl())) {
            holder.productPic.setImageURI(Uri.parse(product.getPicUrl()));
        } else {
            holder.productPic.setImageURI((Uri) null);
        }
        // Online status "0" shows the offline marker. Any other value, including null, hides it
        // but keeps its space (INVISIBLE, not GONE).
        holder.offLineView.setVisibility("0".equals(product.getOnlineStatus()) ? View.VISIBLE : View.INVISIBLE);
        holder.joinCount.setText(mContext.getString(R.string.format_activity_join_count, product.getCount()));
        // The divider is hidden only under the last row; e.g. with 5 items, position 4 gets GONE
        // and positions 0 to 3 stay VISIBLE.
        holder.divider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Looks up each child view once, at construction, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView productDay;            //商品几日游
        TextView productFrom;           //商品出发地
        SimpleDraweeView productPic;      //商品图片
        TextView productTitle;          //商品标题
        TextView disCountPrice;          //折后价
        View offLineView;
        View statisticView;
        TextView  joinCount;
        View divider;

        public ViewHolder(View convertView) {
            super(convertView);
            productDay = (TextView) convertView.findViewById(R.id.promotion_day);
            productFrom = (TextView) convertView.findViewById(R.id.promotion_from);
            productPic = (SimpleDraweeView) convertView.findViewById(R.id.promotion_pic);
            productTitle = (TextView) convertView.findViewById(R.id.promotion_title);
            disCountPrice = (TextView) convertView.findViewById(R.id.discount_price);
            offLineView = convertView.findViewById(R.id.off_line_image);
            statisticView = convertView.findViewById(R.id.join_statistic);
            joinCount = (TextView) convertView.findViewById(R.id.count_join);
            divider = convertView.findViewById(R.id.divider);
        }
    }
}
