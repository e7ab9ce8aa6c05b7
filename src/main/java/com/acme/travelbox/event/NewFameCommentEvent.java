/*
 * Carries one FameQABean, set once in the constructor and read through getComment, with no setter.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.FameQABean;

public class NewFameCommentEvent {
    public FameQABean getComment() {
        return mComment;
    }

    private FameQABean mComment;

    public NewFameCommentEvent(FameQABean comment) {
        mComment = comment;
    }
}
