package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the Baidu navigation SDK (hands navigation to the Baidu Maps app, which can't be
 * had here): hands an ACTION_VIEW geo:lat,lon?q=lat,lon(endName) intent for the end point to the
 * system; with no app to take it, throws BaiduMapAppNotSupportNaviException.
 */
public class BaiduMapNavigation {

	public static void openBaiduMapNavi(NaviPara para, Context context) throws BaiduMapAppNotSupportNaviException {
		// startPoint and startName are ignored here, while the SDK routes from the start point.
		String at = para.endPoint.getLatitudeE6() / 1e6 + "," + para.endPoint.getLongitudeE6() / 1e6;
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(para.endName == null ? "" : para.endName) + ")"));
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new BaiduMapAppNotSupportNaviException(e.getMessage());
		}
	}
}
