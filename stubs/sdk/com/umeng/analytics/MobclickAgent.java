package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK (a service that can't be had here): records nothing. */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
