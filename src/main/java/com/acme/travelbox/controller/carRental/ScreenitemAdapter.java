/*
 * Shows filter options as checkboxes and writes each toggle straight into the matching
 * CarModelBean, so getList reflects the current selection.
 */
package com.acme.travelbox.controller.carRental;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarModelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScreenitemAdapter extends BaseQuickAdapter<CarModelBean, BaseViewHolder> {

    private int screentype; //类型
    private int type;       //类型

    private List<CarModelBean> list;

    public ScreenitemAdapter(List<CarModelBean> list, int screentype) {
        super(R.layout.recycle_item_screen, list);
        this.list = list;
        this.screentype = screentype;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs first, and then the checkbox is bound from list at the raw position.
        // convert stays empty because all binding is done here.
        super.onBindViewHolder(holder, position);
        final CheckBox cb_screen = holder.getView(R.id.cb_screen);

        final CarModelBean item = list.get(position);
        cb_screen.setText(item.name);
        // drop the listener of a recycled view so it does not update the previous item
        cb_screen.setOnCheckedChangeListener(null);
        // With no listener attached, restoring the saved state does not fire onCheckedChanged.
        cb_screen.setChecked(item.isCheck());

        cb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The new state is kept only in the bean and nothing is notified, so callers read
                // it through getList.
                item.setCheck(isChecked);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModelBean item) {

    }


    public void setType(int type) {
        this.type = type;
    }

    public List<CarModelBean> getList() {
        return list;
    }

}
