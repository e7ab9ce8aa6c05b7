/*
 * Carries the day options returned during a search. The list is kept by reference and is not
 * copied.
 */
package com.acme.travelbox.event;

import java.util.List;

/**
 * 搜索时返回天数事件
 *
 */
public class SearchDaysEvent {

  private List<String> mSearchDaysList = null;

  public SearchDaysEvent(List<String> searchDaysList){
    mSearchDaysList = searchDaysList;
  }

  public List<String> getSearchDaysList(){
    return mSearchDaysList;
  }

}
