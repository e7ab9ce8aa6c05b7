package com.acme.travelbox.event;

import com.acme.travelbox.dao.FindThemeCatalogueDao;

/**
 * 获取专题分类列表事件
 */
public class GetFindThemeCatalogueResultEvent extends BaseResponseEvent<FindThemeCatalogueDao> {
}
