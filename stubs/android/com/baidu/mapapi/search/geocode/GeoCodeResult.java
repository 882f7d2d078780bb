// Stand-in for Baidu Map SDK search (com.baidu.mapapi), written for this app.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Result of address → position search (this stand-in offers reverse geocoding only). */
public class GeoCodeResult extends SearchResult {
}
