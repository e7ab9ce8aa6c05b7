/*
 * Carries one CommentBean, set once in the constructor and read through getComment, with no
 * setter.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.CommentBean;

public class NewClubCommentEvent {
    public CommentBean getComment() {
        return mComment;
    }

    private CommentBean mComment;

    public NewClubCommentEvent(CommentBean comment) {
        mComment = comment;
    }
}
