package com.baidu.mapapi.search;

/** Stand-in for the Baidu search SDK's type of a suggestion search's result: named by MKSearchListener only, never delivered. */
public class MKSuggestionResult {
}
