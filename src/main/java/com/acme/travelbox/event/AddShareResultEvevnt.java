package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 分享记录结果事件
 */
public class AddShareResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
