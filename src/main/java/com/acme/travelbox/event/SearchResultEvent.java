package com.acme.travelbox.event;

import com.acme.travelbox.dao.AdvanceSearchResultDao;

/**
 * 高级搜索获取产品列表数据
 * @see com.acme.travelbox.dao.AdvanceSearchResultDao
 *
 */
public class SearchResultEvent extends BaseResponseEvent<AdvanceSearchResultDao> {
}
