/*
 * Carries the price options returned during a search. The same list reference is stored and
 * returned.
 */
package com.acme.travelbox.event;

import java.util.List;

/**
 * 搜索时返回价格的事件
 *
 */
public class SearchPriceEvent {

  private List<String> mSearchPriceList = null;

  public SearchPriceEvent(List<String> searchPriceList){
    mSearchPriceList =searchPriceList;
  }

  public List<String> getSearchPriceList(){
    return mSearchPriceList;
  }

}
