/*
 * Push-message event that carries one travel note comment, given at construction and read back
 * through its getter.
 */
package com.acme.travelbox.event;

import com.acme.travelbox.bean.PushMessage.TravelNoteComment;

/**
 * 消息盒子-收到一条新的游记回复事件
 *
 */
public class ReceiveNewTravelCommentMessageEvent extends ReceiveNewPushMessageEvent {

  /**
   * Stays null if the constructor is given null.
   */
  private TravelNoteComment mTravelNoteComment = null;

  public ReceiveNewTravelCommentMessageEvent(TravelNoteComment travelNoteComment) {
    mTravelNoteComment = travelNoteComment;
  }

  public TravelNoteComment getTravelNoteComment() {
    return mTravelNoteComment;
  }

}
