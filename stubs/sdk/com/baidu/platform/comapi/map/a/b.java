package com.baidu.platform.comapi.map.a;

import com.baidu.platform.comapi.map.base.e;

/**
 * Stand-in for the Baidu map SDK's compass overlay. It keeps its layer; size and position go
 * unused, as the plain renderer draws no compass (the map never rotates).
 */
public class b {
	private int layerId;
	private e controller;

	public b(int size) {
	}

	public void a(int layerId, e controller) {
		this.layerId = layerId;
		this.controller = controller;
	}

	public void a(String json) {
	}

	public void c() {
		if (controller != null)
			controller.d(layerId);
	}
}
