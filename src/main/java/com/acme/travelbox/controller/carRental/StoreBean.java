/*
 * Top-level group entry for an expandable list. It copies sellname, sellid, yingyesj, distance and
 * wdurlh5 from a CarListBean.WangdianBean and holds CarBean children through
 * AbstractExpandableItem.
 */
package com.acme.travelbox.controller.carRental;

import com.acme.travelbox.bean.CarListBean;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class StoreBean extends AbstractExpandableItem<CarBean> implements MultiItemEntity {

    public String sellname;
    public String sellid;
    public String yingyesj;
    public String juli;
    public String wdurlh5;


    public StoreBean(CarListBean.WangdianBean listb) {
        this.sellname = listb.sellname;
        this.sellid = listb.sellid;
        this.yingyesj = listb.yingyesj;
        // The source's distance field is stored under the name juli.
        this.juli = listb.distance;
        this.wdurlh5 = listb.wdurlh5;
    }

    @Override
    public int getLevel() {
        // Level 0 and item type 0 mark every store as the outermost group type.
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }

}
