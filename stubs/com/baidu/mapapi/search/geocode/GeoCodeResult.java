// Stand-in for Baidu Map SDK's GeoCodeResult (not served by any registry): the app never asks
// for forward geocoding, so no result is ever produced.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
