// Stand-in for the Baidu map search SDK (not served): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> mAllPoi;

    public List<PoiInfo> getAllPoi() {
        return mAllPoi;
    }
}
