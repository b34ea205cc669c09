package com.baidu.location;

/** Stand-in for the Baidu location SDK's listener. onReceivePoi is never called. */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
