/*
 * Binds nearby stores into rows with a picture, distance, name, type icon, address and phone. The
 * navigation and call icons are exposed as child click targets.
 */
package com.acme.travelbox.controller.carRental;

import android.net.Uri;

import com.acme.travelbox.R;
import com.acme.travelbox.bean.CarTouringBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

public class RadarCarListAdapter extends BaseQuickAdapter<CarTouringBean.Store, BaseViewHolder> {

    public RadarCarListAdapter() {
        super(R.layout.recycler_radar_carlist);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarTouringBean.Store item) {
        SimpleDraweeView img_car = helper.getView(R.id.img_car);
        img_car.setImageURI(Uri.parse(item.picurl));
        helper.setText(R.id.tv_distance,item.juli);
        helper.setText(R.id.tv_store_name,item.name);
        // Type "1" shows the store icon, and any other value shows the repair icon.
        if(item.type.equals("1"))
        {
            helper.setImageResource(R.id.img_type,R.drawable.list_store);
        }else{
            helper.setImageResource(R.id.img_type,R.drawable.list_repair);
        }
        helper.setText(R.id.tv_address,"地址:"+item.addr);
        helper.setText(R.id.tv_phone_num,"电话:"+item.phone);

        // Clicks on these two icons go to the item child click listener that the host sets on the
        // adapter.
        helper.addOnClickListener(R.id.img_daohang).addOnClickListener(R.id.img_call);
    }
}
