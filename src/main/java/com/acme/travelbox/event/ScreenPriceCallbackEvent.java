/*
 * Carries whether a price range filter is checked.
 */
package com.acme.travelbox.event;

/**
 * 返回筛选的价格区间
 */
public class ScreenPriceCallbackEvent {
   private Boolean  isCheck;

  public ScreenPriceCallbackEvent(boolean isCheck){
    this.isCheck = isCheck;
  }

}
