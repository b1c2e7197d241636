// Stand-in for Baidu Map SDK's SearchResult (not served by any registry): the outcome shared by
// search results.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        PERMISSION_UNFINISHED
    }
}
