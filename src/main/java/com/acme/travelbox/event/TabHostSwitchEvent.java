/*
 * Carries the index of the tab to switch to. The setter lets one instance be pointed at another
 * tab.
 */
package com.acme.travelbox.event;

public class TabHostSwitchEvent {
  private int mCurIndex = 0;

  public TabHostSwitchEvent(int curId) {
    mCurIndex = curId;
  }

  public void setTabHostIndex(int curId) {
    mCurIndex = curId;
  }

  public int getTabHostIndex() {
    return mCurIndex;
  }
}
