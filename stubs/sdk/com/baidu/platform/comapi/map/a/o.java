package com.baidu.platform.comapi.map.a;

/** Stand-in for the Baidu map SDK's logo item: a bitmap item with no point (drawn in a corner). */
public class o extends r {
}
