package com.baidu.mapapi.search;

/** Stand-in for the Baidu search SDK's type of an address lookup's result: named by MKSearchListener only, never delivered. */
public class MKAddrInfo {
}
