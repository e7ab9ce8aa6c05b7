/*
 * Raw BaseResponseEvent subclass carrying a new TravelsCommentBean together with a list position,
 * a travels id and a parent id. The comment is fixed by the constructor, while the other three can
 * be set afterwards. It keeps its tag in its own mTag field and overrides getTag and setTag to
 * read and write that field, so the tag never passes through the base class's own storage.
 */
package com.acme.travelbox.event;

import android.support.annotation.Nullable;

import com.acme.travelbox.bean.TravelsCommentBean;

/**
 * 新的旅行评论事件
 */
public class NewTravelsCommentEvent extends BaseResponseEvent {
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Defaults to 0 until setPosition is called.
     */
    private int position;

    public TravelsCommentBean getComment() {
        return mComment;
    }

    private TravelsCommentBean mComment;

    public String getTravelsId() {
        return travelsId;
    }

    public void setTravelsId(String travelsId) {
        this.travelsId = travelsId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    private String travelsId;

    private String parentId;


    @Nullable
    private Object mTag;

    public NewTravelsCommentEvent(TravelsCommentBean comment) {
        mComment = comment;
    }

    @Nullable
    @Override
    public Object getTag() {
        return mTag;
    }

    /**
     * Returns this so that callers can chain calls the way the base class's setters allow.
     */
    @Override
    public BaseResponseEvent setTag(@Nullable Object tag) {
        mTag = tag;
        return this;
    }

}
