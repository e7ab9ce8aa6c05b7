package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 删除订单出行人事件
 *
 */
public class RemoveOrderMemberResultEvent extends BaseResponseEvent<BaseInfo> {
}
