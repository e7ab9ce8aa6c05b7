package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 修改所在城市结果事件
 */
public class ChangeCityResultEvent extends BaseResponseEvent<BaseInfo> {
}
