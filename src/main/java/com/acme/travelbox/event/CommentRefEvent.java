/*
 * Carries one public flag that subscribers read directly from the field.
 */
package com.acme.travelbox.event;

/**
 * 留言列表是否可下拉刷新（头部展开时可刷新）
 */
public class CommentRefEvent {

    public boolean isCanRef;

    public CommentRefEvent(boolean canRef) {
        isCanRef = canRef;
    }
}
