package com.acme.travelbox.event;

import com.acme.travelbox.dao.CLubActivityDao;

/**
 * 获取俱乐部活动列表事件
 */
public class GetClubActivityResultEvent extends BaseResponseEvent<CLubActivityDao> {
}
