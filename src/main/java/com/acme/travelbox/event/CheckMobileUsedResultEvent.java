package com.acme.travelbox.event;

import com.acme.travelbox.dao.MobileUsedDao;

/**
 * 检查手机号是否已注册结果事件
 */
public class CheckMobileUsedResultEvent extends BaseResponseEvent<MobileUsedDao> {
}
