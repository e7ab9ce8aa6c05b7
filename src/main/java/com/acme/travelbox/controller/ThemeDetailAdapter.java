/*
 * Shows a theme's detail as one list that mixes section titles and activity cards. String items
 * render as a plain title row. Every other item is cast to ThemeActivityBean and rendered as a
 * product card with picture, title, days, departure city and prices. Card rows cache their views
 * in a ViewHolder stored in the row's tag.
 */
package com.acme.travelbox.controller;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ThemeActivityBean;
import com.facebook.drawee.view.SimpleDraweeView;

public class ThemeDetailAdapter extends ArrayAdapter<Object> {

    static class ViewHolder {
        SimpleDraweeView productPic;
        View qi;
        TextView productTitle;
        TextView productDay;
        TextView productFrom;
        TextView disCountPrice;
        TextView price;
        View priceContainer;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids shift when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final Object item = getItem(position);
        // Any item that is not a String must be a ThemeActivityBean, since getView casts it for
        // type 1.
        return (item instanceof String) ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_deatil_title, parent, false);
            }
            TextView productTitle = ((TextView) convertView);
            productTitle.setText(getItem(position).toString());
        } else {
            ThemeActivityBean item = ((ThemeActivityBean) getItem(position));
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
                holder = new ViewHolder();
                holder.productDay = (TextView) convertView.findViewById(R.id.promotion_day);
                holder.productFrom = (TextView) convertView.findViewById(R.id.promotion_from);
                holder.productPic = (SimpleDraweeView) convertView.findViewById(R.id.promotion_pic);
                holder.productTitle = (TextView) convertView.findViewById(R.id.promotion_title);
                holder.priceContainer = convertView.findViewById(R.id.price_container);
                holder.price = (TextView) holder.priceContainer.findViewById(R.id.price);
                holder.disCountPrice = (TextView) convertView.findViewById(R.id.discount_price);
                holder.qi = convertView.findViewById(R.id.qi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.qi.setVisibility( item.isQiNeed() ? View.VISIBLE : View.GONE);
            // The price block hides when the qi marker shows or when price equals old price. For
            // example, price "199" with old price "299" shows both figures, while "199" and "199"
            // hides them. A null price skips the comparison and leaves the block visible unless qi
            // applies.
            holder.priceContainer.setVisibility((item.isQiNeed() || (item.getPrice() != null && item.getPrice().equals(item.getOldPrice()))) ?
                    View.GONE : View.VISIBLE);
            // The old price goes in the price field and the current price in the discount field.
            holder.price.setText(item.getOldPrice());
            holder.disCountPrice.setText(item.getPrice());
            // Days and departure city are inserted into formatted string resources.
            holder.productDay.setText(parent.getContext().getResources().getString(R.string.format_theme_travel_days, item.getDays()));
            holder.productFrom.setText(parent.getContext().getResources().getString(R.string.format_place_of_departure, item.getDpCity()));
            if (!TextUtils.isEmpty(item.getActivityPicUrl())) {
                holder.productPic.setImageURI(Uri.parse(item.getActivityPicUrl()));
            } else {
                // A null Uri clears a recycled card's picture when the bean has no URL.
                holder.productPic.setImageURI((Uri) null);
            }
            holder.productTitle.setText(item.getDesc());
        }
        return convertView;
    }
}
