/*
 * Lists a club's products from AgentProductBean items in a RecyclerView, with each row showing
 * picture, title, trip days, departure city and price fields. onBindViewHolder stores the position
 * as the row tag, and the listener attached in onCreateViewHolder reads it back to open
 * ActivityDetailActivity with the product's id and disabled flag. Every bind also sets or clears
 * an overlay on the picture according to whether the product is disabled.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.ActivityDetailActivity;
import com.acme.travelbox.bean.AgentProductBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class ClubActivityListAdapter extends ArrayRecyclerAdapter<ClubActivityListAdapter.ViewHolder, AgentProductBean> {
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the adapter position written in onBindViewHolder, so it must be bound
            // before it is clicked.
            int pos = (int) v.getTag();
            AgentProductBean bean = getItem(pos);
            ActivityDetailActivity.jump(v.getContext(), bean.getId(), bean.isDisable());
        }
    };

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
        viewHolder.itemView.setOnClickListener(mOnClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, AgentProductBean product) {
        holder.itemView.setTag(position);
        holder.qi.setVisibility(product.isQiNeed() ? View.VISIBLE : View.GONE);
        // The price block is hidden when qi is shown or when a non-null price equals the old
        // price. Example: price "199" and old price "199" hide it, while a null price keeps it
        // visible.
        holder.priceContainer.setVisibility(product.isQiNeed() || (product.getPrice() != null && product.getPrice().equals(product.getOldPrice())) ? View.GONE : View.VISIBLE);
        // The old price fills the field inside the price block, and the current price goes to
        // disCountPrice.
        holder.price.setText(product.getOldPrice());
        holder.disCountPrice.setText(product.getPrice());
        holder.productDay.setText(holder.productPic.getContext().getResources().getString(R.string.format_theme_travel_days, product.getDays()));
        holder.productFrom.setText(holder.productPic.getContext().getResources().getString(R.string.format_place_of_departure, product.getDepartcity()));
        holder.productTitle.setText(product.getName());
        // Only price type "3" shows the priceSign icon.
        if ("3".equals(product.getPriceType())) {
            holder.priceSign.setVisibility(View.VISIBLE);
        } else {
            holder.priceSign.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(product.getPicurl())) {
            holder.productPic.setImageURI(Uri.parse(product.getPicurl()));
        } else {
            // An explicit null clears the previous image from a recycled row, and the cast selects
            // the Uri overload.
            holder.productPic.setImageURI((Uri) null);
        }
        // The overlay is set or cleared on every bind so a recycled row never keeps the disabled
        // overlay of an earlier product.
        if (holder.productPic.getHierarchy() != null) {
            if (product.isDisable()) {
                holder.productPic.getHierarchy().setControllerOverlay(holder.productDay.getResources().getDrawable(R.drawable.drawable_activity_off_line));
            } else {
                holder.productPic.getHierarchy().setControllerOverlay(null);
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View convertView) {
            super(convertView);
            productDay = (TextView) convertView.findViewById(R.id.promotion_day);
            productFrom = (TextView) convertView.findViewById(R.id.promotion_from);
            productPic = (SimpleDraweeView) convertView.findViewById(R.id.promotion_pic);
            productTitle = (TextView) convertView.findViewById(R.id.promotion_title);
            priceContainer = convertView.findViewById(R.id.price_container);
            // price is looked up inside priceContainer, so it must be a descendant of that view.
            price = (TextView) priceContainer.findViewById(R.id.price);
            disCountPrice = (TextView) convertView.findViewById(R.id.discount_price);
            qi = convertView.findViewById(R.id.qi);
            priceSign = (ImageView) convertView.findViewById(R.id.price_type);
        }

        TextView productDay;
        TextView productFrom;
        SimpleDraweeView productPic;
        TextView productTitle;
        View priceContainer;
        TextView price;
        TextView disCountPrice;
        View qi;
        ImageView priceSign;
    }
}
