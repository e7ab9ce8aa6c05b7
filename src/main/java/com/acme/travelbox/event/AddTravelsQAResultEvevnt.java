package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 游记评论结果事件
 */
public class AddTravelsQAResultEvevnt extends BaseResponseEvent<BaseInfo> {
}
