package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK's engine listener (plain stand-in: never called). */
public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
