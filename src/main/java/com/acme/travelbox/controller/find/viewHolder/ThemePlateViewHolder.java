/*
 * Full-span row that lays out every ThemeBean in a GridView. onUpdate stores the list, wraps it in
 * a new adapter and sets this holder as the item click listener. Both the adapter and the click
 * handler index the same list by position. A tap always opens AdvancedSearchActivity with the
 * tapped bean, whatever its type.
 */
package com.acme.travelbox.controller.find.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.AdvancedSearchActivity;
import com.acme.travelbox.bean.ThemeBean;
import com.acme.travelbox.controller.theme.viewHolder.FullSpanViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ThemePlateViewHolder extends FullSpanViewHolder implements AdapterView.OnItemClickListener {
    GridView mGridView;
    List<ThemeBean> themeList;
    Context mContext;

    public ThemePlateViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_all_theme_plate, parent, false));
        mContext = context;
        mGridView = (GridView) itemView.findViewById(R.id.gridview);
    }

    @Override
    protected void onUpdate(Object extra) {
        themeList = (List<ThemeBean>) extra;
        // A new adapter is made on each bind; it keeps its own reference to the same list object.
        mGridView.setAdapter(new ThemeGridAdapte(themeList));
        mGridView.setOnItemClickListener(this);
    }

    class ThemeGridAdapte extends BaseAdapter {
        /**
         * Shadows the outer themeList, but both point to the list passed to the constructor.
         */
        List<ThemeBean> themeList;

        public ThemeGridAdapte(List<ThemeBean> list) {
            themeList = list;
        }

        @Override
        public int getCount() {
            return themeList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null, so onItemClick reads the bean from the outer list instead of
            // parent.getItemAtPosition.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the GridView offers one, and inflates item_theme_plate
            // only for new cells.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_theme_plate, null);
            }
            SimpleDraweeView themeIcon = (SimpleDraweeView) convertView.findViewById(R.id.theme_icon);
            TextView themeName = (TextView) convertView.findViewById(R.id.theme_name);
            ThemeBean itemBean = themeList.get(position);
            themeIcon.setImageURI(Uri.parse(itemBean.getPicurl()));
            themeName.setText(itemBean.getThemeName());
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position matches the adapter's index into the same list, so it selects the bean that was
        // shown in the tapped cell.
        ThemeBean itemBean = themeList.get(position);
        Intent intent = new Intent();
        // The bean is passed under the same key that the horizontal row uses for type "1" themes.
        intent.putExtra("search_theme_template_id_key", itemBean);
        intent.setClass(view.getContext(), AdvancedSearchActivity.class);
        mContext.startActivity(intent);
    }
}
