package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 获取验证码事件
 */
public class GetVerfCodeResultEvent extends BaseResponseEvent<BaseInfo> {

}
