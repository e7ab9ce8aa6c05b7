package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 删除达人留言结果事件
 */
public class DeleteCommentFameResultEvent extends BaseResponseEvent<BaseInfo> {
}
