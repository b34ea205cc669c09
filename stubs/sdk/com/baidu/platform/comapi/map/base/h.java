package com.baidu.platform.comapi.map.base;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu map SDK's map event hub: map-change callbacks and compasses. */
public class h {
	/** Told when the map view's size changed. */
	public interface a {
		void a();
	}

	private final List<a> callbacks = new ArrayList<a>();
	private final List<com.baidu.platform.comapi.map.a.b> compasses = new ArrayList<com.baidu.platform.comapi.map.a.b>();

	public void a(a callback) {
		callbacks.add(callback);
	}

	public void a(com.baidu.platform.comapi.map.a.b compass) {
		compasses.add(compass);
	}

	public void a() {
		for (a callback : callbacks)
			callback.a();
		for (com.baidu.platform.comapi.map.a.b compass : compasses)
			compass.c();
	}
}
