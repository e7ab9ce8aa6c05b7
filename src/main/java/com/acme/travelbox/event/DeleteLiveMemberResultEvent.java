package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 删除直播成员结果事件
 */
public class DeleteLiveMemberResultEvent extends BaseResponseEvent<BaseInfo> {
}
