package com.acme.travelbox.controller.carRental;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarModelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Checkbox grid of the "more" filters (displacement, fuel, driver). Like ScreenitemAdapter, a box
 * writes its state straight into its CarModelBean; type tells which filter the grid holds.
 */
public class MoreitemAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    private int type;

    public MoreitemAdapter(List<CarModelBean> list) {
        super(R.layout.recycle_item_screen_more, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarModelBean item) {
        CheckBox cb_screen = helper.getView(R.id.cb_screen);
        cb_screen.setText(item.name);
        // drop the listener of a recycled view so it does not update the previous item
        cb_screen.setOnCheckedChangeListener(null);
        cb_screen.setChecked(item.isCheck());
        cb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
            }
        });
    }

    public void setType(int type) {
        this.type = type;
    }
}
