package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 回复别人通稿返回
 *
 */
public class SubmitFameReplyResultEvent extends BaseResponseEvent<BaseInfo> {
}
