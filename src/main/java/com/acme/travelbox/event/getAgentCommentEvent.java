/*
 * Response event whose payload is a CommentDao. All of its behaviour comes from BaseResponseEvent.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.dao.CommentDao;

public class getAgentCommentEvent extends BaseResponseEvent<CommentDao> {
}
