/*
 * Turns one car from CarListBean's nested store data into a row item for CarRentalRecycleAdapter,
 * copying each field as it is.
 */
package com.acme.travelbox.controller.carRental;

import com.acme.travelbox.bean.CarListBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CarBean implements MultiItemEntity {


    public String curlh5;
    public String carid;
    public String carname;
    public String fangchelx;
    public String picurl;
    public String seatNum;
    public String bedNum;
    public String huandangfs;
    public String zhunjiajz;
    public String jiage;


    /**
     * Copies field by field, so reassigning bean's fields later does not change this object.
     */
    public CarBean(CarListBean.WangdianBean.CarBean bean) {
        curlh5 = bean.curlh5;
        carid = bean.carid;
        carname = bean.carname;
        fangchelx = bean.fangchelx;
        picurl = bean.picurl;
        seatNum = bean.seatNum;
        bedNum = bean.bedNum;
        huandangfs = bean.huandangfs;
        zhunjiajz = bean.zhunjiajz;
        jiage = bean.jiage;
    }

    /**
     * Returning TYPE_CAR makes the adapter cast this item to CarBean and bind it with the car row
     * layout.
     */
    @Override
    public int getItemType() {
        return CarRentalRecycleAdapter.TYPE_CAR;
    }
}
