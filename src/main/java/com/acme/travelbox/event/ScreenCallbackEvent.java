/*
 * Carries one filter choice: an id, its type, and whether it is checked.
 */
package com.acme.travelbox.event;

/**
 * 返回筛选的目的地城市
 *
 */
public class ScreenCallbackEvent {

  public String id;
  /**
   * Boxed from the primitive constructor argument, so it is never null after construction.
   */
  public Boolean isCheck;
  public String type;

  public ScreenCallbackEvent(String id, String type, boolean isCheck) {
    this.isCheck = isCheck;
    this.id = id;
    this.type = type;
  }


}
