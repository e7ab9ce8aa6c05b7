package com.acme.travelbox.event;

import com.acme.travelbox.dao.CommentResultDao;

/**
 * 对产品进行评论之后返回的事件
 *
 */
public class SubmitCommentEvent extends BaseResponseEvent<CommentResultDao> {
}
