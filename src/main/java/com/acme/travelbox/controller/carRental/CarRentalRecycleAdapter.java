/*
 * Shows rental stores and cars in one list, taking each row's layout from the item's getItemType.
 * A tap on either kind of row logs an analytics event and then opens a WebJsActivity page set up
 * for sharing with share code 201. Store pages are started for a result with request code 510. Car
 * pages get the rental period from TimeSingle added to their url.
 */
package com.acme.travelbox.controller.carRental;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.acme.travelbox.R;
import com.acme.travelbox.activity.MainActivity;
import com.acme.travelbox.activity.WebJsActivity;
import com.acme.travelbox.analystical.util.AnalyticalProxy;
import com.acme.travelbox.single.TimeSingle;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Hashtable;
import java.util.List;

public class CarRentalRecycleAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * CarBean reports TYPE_CAR, and convert casts TYPE_STORE rows to StoreBean.
     */
    public static final int TYPE_STORE = 0;
    public static final int TYPE_CAR = 1;

    List<MultiItemEntity> list;

    public CarRentalRecycleAdapter(Context context, List<MultiItemEntity> list) {
        super(list);
        this.list = list;
        // Each type an item can report needs a layout registered here, because the base adapter
        // picks the row layout by type.
        addItemType(TYPE_STORE, R.layout.recycle_car_rental_store);
        addItemType(TYPE_CAR, R.layout.recycle_item_car_rental_car);
        this.context = context;
    }

    public Context context;


    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_STORE:
                final StoreBean store = (StoreBean) item;

                helper.setText(R.id.tv_store_name, store.sellname);
                helper.setText(R.id.tv_distance, store.juli);
                helper.setText(R.id.tv_yingye_time, store.yingyesj);
                // The arrow icon follows the store's expanded state.
                helper.setImageResource(R.id.img_zhankai, store.isExpanded() ? R.drawable.zhankai : R.drawable.yincang);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logs a "limosell" event with the store name before the page opens.
                        Hashtable storeKv = AnalyticalProxy.createKV();
                        storeKv.put("sellname",store.sellname);
                        // mContext is the base adapter's context, not the public context field:
                        // the activity that hosts the list (MainActivity or CarRentalActivity).
                        AnalyticalProxy.onEvent(mContext,"limosell",storeKv);

                        // Started for result with request code 510, so the reply goes to the host's
                        // onActivityResult. The car page below is started without a result.
                        Intent intent = new Intent(v.getContext(), WebJsActivity.class);
                        // The share url is the same store page url, and no share picture is given.
                        intent.putExtra("url", store.wdurlh5).putExtra("isShow", false).putExtra("shareCode", 201);
                        intent.putExtra("shareUrl", store.wdurlh5);
                        intent.putExtra("picUrl", "");
                        intent.putExtra("mainName", store.sellname);
                        intent.putExtra("remark", "");
                        ((Activity) mContext).startActivityForResult(intent,510);
                    }
                });

                break;
            case TYPE_CAR:
                // Car rows read only the fields copied into CarBean. The licence field is shown
                // after a fixed label.
                final CarBean car = (CarBean) item;
                SimpleDraweeView img_car = helper.getView(R.id.img_car);
                img_car.setImageURI(Uri.parse(car.picurl));
                helper.setText(R.id.tv_car_name, car.carname);
                helper.setText(R.id.tv_jiazhao, "准驾驾照" + car.zhunjiajz);
                helper.setText(R.id.tv_car_type, car.fangchelx);
                helper.setText(R.id.tv_seat_num, car.seatNum);
                helper.setText(R.id.tv_huandang, car.huandangfs);
                helper.setText(R.id.tv_bed_num, car.bedNum);
                helper.setText(R.id.tv_price, car.jiage);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hashtable carKv = AnalyticalProxy.createKV();
                        carKv.put("carname",car.carname);
                        AnalyticalProxy.onEvent(mContext,"limo",carKv);
                        Intent intent = new Intent(v.getContext(), WebJsActivity.class);
                        // Adds the rental start and end timestamps as extra query parameters. For
                        // example, curlh5 "car?id=7" with times 100 and 200 becomes
                        // "car?id=7&startTime=100&endTime=200".
                        intent.putExtra("url", car.curlh5 + "&startTime=" + TimeSingle.getInstance().getTimeBean().getStartTimeStamp() + "&endTime=" + TimeSingle.getInstance().getTimeBean().getEndTimeStamp()).putExtra("isShow", false).putExtra("shareCode", 201);
                        // Sharing uses the plain curlh5 without the timestamps, and uses the car
                        // picture as the share image.
                        intent.putExtra("shareUrl", car.curlh5);
                        intent.putExtra("picUrl", car.picurl);
                        intent.putExtra("mainName", car.carname);
                        intent.putExtra("remark", "");
                        mContext.startActivity(intent);
                    }
                });

                break;
        }
    }
}
