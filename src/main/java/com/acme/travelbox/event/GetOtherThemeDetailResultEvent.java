package com.acme.travelbox.event;

import com.acme.travelbox.dao.OtherThemeDetailDao;

/**
 * 获取专题的详细信息的事件
 */
public class GetOtherThemeDetailResultEvent extends BaseResponseEvent<OtherThemeDetailDao> {
}
