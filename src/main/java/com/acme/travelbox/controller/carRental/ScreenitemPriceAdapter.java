/*
 * Binds price-range rows as checkboxes that behave as a single choice. Tapping one clears the
 * check flag on every bean in the shared list, sets the tapped bean's flag to the new state, then
 * posts a full refresh so each row re-reads its bean. The list given to the constructor is both
 * the adapter data and the list the listener clears.
 */
package com.acme.travelbox.controller.carRental;

import android.os.Handler;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.ScreenPriceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ScreenitemPriceAdapter extends BaseQuickAdapter<ScreenPriceBean, BaseViewHolder> {
    private List<ScreenPriceBean> list;

    public ScreenitemPriceAdapter(List<ScreenPriceBean> data) {
        super(R.layout.recycle_item_screen_more, data);
        list = data;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    protected void convert(BaseViewHolder helper, final ScreenPriceBean item) {
        CheckBox cb_screen = helper.getView(R.id.cb_screen);
        cb_screen.setText(item.minprice + "-" + item.maxprice);
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not run the clearing logic.
        cb_screen.setOnCheckedChangeListener(null);
        cb_screen.setChecked(item.isCheck());
        cb_screen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                for (ScreenPriceBean bean : list) {
                    bean.setCheck(false);
                }
                // Unchecking the selected row leaves no bean checked, because every bean was
                // cleared first.
                item.setCheck(isChecked);
                specialUpdate();
            }
        });

    }

    /**
     * 刷新不走动画
     */

    private void specialUpdate() {
        Handler mHandler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };

        mHandler.post(r);
    }
}
