package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 修改密码结果事件
 */
public class ChangPasswordResultEvent extends BaseResponseEvent<BaseInfo> {
}
