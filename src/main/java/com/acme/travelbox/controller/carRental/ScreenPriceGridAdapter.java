/*
 * Backs a GridView of checkboxes, one per CarModelBean, reusing recycled row views and keeping
 * each bean's check flag in step with its box, so the selection lives in the list the caller
 * passed in.
 */
package com.acme.travelbox.controller.carRental;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarModelBean;

import java.util.List;

/**
 * Checkbox grid (a GridView) over a list of CarModelBeans, e.g. the bed counts of the config
 * filter; a box writes its state straight into its bean.
 */
public class ScreenPriceGridAdapter extends BaseAdapter {

    private Context context;
    private List<CarModelBean> list;

    public ScreenPriceGridAdapter(Context context, List<CarModelBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.recycle_item_screen_more, parent, false);
        }
        final CarModelBean item = list.get(position);
        CheckBox cb_screen = (CheckBox) convertView.findViewById(R.id.cb_screen);
        cb_screen.setText(item.name);
        // The old listener is removed before setChecked; otherwise, when a view last bound to
        // checked row 0 is reused for unchecked row 5, setChecked(false) would fire row 0's
        // listener and clear row 0's flag.
        cb_screen.setOnCheckedChangeListener(null);
        cb_screen.setChecked(item.isCheck());
        cb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
            }
        });
        return convertView;
    }
}
