// Stand-in for the Baidu map search SDK (not served): base of search results, with their error.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        RESULT_NOT_FOUND
    }

    public ERRORNO error;
}
