/*
 * Carries the options returned when a destination filter is tapped during a search. The list
 * reference is stored unchanged.
 */
package com.acme.travelbox.event;

import java.util.List;

/**
 * 搜索时点击目的地的筛选项返回的数据
 *
 */
public class SearchInterestEvent {

  private List<String> mSearchInterestList = null;

  public SearchInterestEvent(List<String> searchInterestList) {
    mSearchInterestList = searchInterestList;
  }

  public List<String> getSearchInterestList() {
    return mSearchInterestList;
  }

}
