// Stand-in for the Baidu map SDK 2.x (com.baidu.mapapi): a search result type that MKSearchListener names; this stand-in never gives one.
package com.baidu.mapapi;

public class MKSuggestionResult {
}
