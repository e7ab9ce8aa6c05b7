/*
 * Carries the departure date options returned during a search. The constructor stores the list as
 * passed, so it may be null or shared.
 */
package com.acme.travelbox.event;

import java.util.List;

/**
 * 搜索时返回出发日期事件
 *
 */
public class SearchDepartureDateEvent {

  private List<String> mSearchDepartureDateList = null;

  public SearchDepartureDateEvent(List<String> searchDepartureDateList){
    mSearchDepartureDateList = searchDepartureDateList;
  }

  public List<String> getSearchDepartureDateList(){
    return mSearchDepartureDateList;
  }

}
