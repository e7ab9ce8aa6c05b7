/*
 * Shows Baidu map search results as one row per PoiInfo, with the name and the address, using a
 * fixed row layout. The constructor passes no data list.
 */
package com.acme.travelbox.controller.carRental;

import com.acme.travelbox.R;
import com.baidu.mapapi.search.core.PoiInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SearchAddresAdapter extends BaseQuickAdapter<PoiInfo, BaseViewHolder> {

    public SearchAddresAdapter() {
        super(R.layout.recycle_item_serch_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiInfo item) {
        helper.setText(R.id.tv_location, item.name);
        helper.setText(R.id.tv_address, item.address);
    }
}
