package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 提交活动问题事件
 *
 */
public class SubmitActivityQuestionResultEvent extends BaseResponseEvent<BaseInfo> {
}
