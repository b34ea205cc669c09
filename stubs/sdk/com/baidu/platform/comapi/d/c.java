package com.baidu.platform.comapi.d;

import android.content.res.Resources;

/** Stand-in for the Baidu map SDK's screen metrics: the display's density. */
public class c {
	public static float E = Resources.getSystem().getDisplayMetrics().density;

	public static int q() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}
}
