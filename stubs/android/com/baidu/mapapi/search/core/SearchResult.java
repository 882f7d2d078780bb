// Stand-in for Baidu Map SDK search (com.baidu.mapapi), written for this app.
package com.baidu.mapapi.search.core;

/** Base of search results: error tells whether the search found something. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
