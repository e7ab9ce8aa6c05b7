/*
 * Binds car rental orders into rows that show status, store, car, order number and order time.
 * Tapping a row opens the order's web page in WebJsActivity.
 */
package com.acme.travelbox.controller.carRental;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.WebJsActivity;
import com.acme.travelbox.dao.CarRentalOrderDao;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class CarRentalOrderAdapter extends BaseQuickAdapter<CarRentalOrderDao.CarRentalOrder, BaseViewHolder> {

    private Context context;

    public CarRentalOrderAdapter(Context context) {
        super(R.layout.recycle_car_rental_order_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final CarRentalOrderDao.CarRentalOrder item) {
        // Status codes map to labels: "0" all, "1" in progress, "2" completed, "3" cancelled. Any
        // other code leaves tv_status as a recycled row last set it.
        switch (item.status) {
            case "0":
                helper.setText(R.id.tv_status, "全部");
                break;
            case "1":
                helper.setText(R.id.tv_status, "进行中");
                break;
            case "2":
                helper.setText(R.id.tv_status, "已完成");
                break;
            case "3":
                helper.setText(R.id.tv_status, "已取消");
                break;
        }
        SimpleDraweeView img = helper.getView(R.id.img_car);
        helper.setText(R.id.tv_store_name, item.sellname);
        img.setImageURI(Uri.parse(item.picurl));
        helper.setText(R.id.tv_car_name, item.limoname);
        // Labels are joined to values with no separator, so order number "A1" shows as 订单编号A1.
        helper.setText(R.id.tv_order_num, "订单编号" + item.orderno);
        helper.setText(R.id.tv_time, "下单时间" + item.date);

        // A new listener is set on each bind, so a tap opens the url of the item now on this row.
        // The context stored in the constructor starts the page.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebJsActivity.class);
                intent.putExtra("url", item.urlh5);
                intent.putExtra("title", "");
                context.startActivity(intent);
            }
        });

    }
}
