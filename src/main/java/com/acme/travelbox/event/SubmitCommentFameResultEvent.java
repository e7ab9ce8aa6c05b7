package com.acme.travelbox.event;

import com.acme.travelbox.bean.BaseInfo;

/**
 * 通稿评论返回事件
 */
public class SubmitCommentFameResultEvent extends BaseResponseEvent<BaseInfo> {
}
