package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 修改性别结果事件
 */
public class ChangeGenderResultEvent extends BaseResponseEvent<BaseInfo> {
}
