package com.baidu.platform.comapi.map.a;

import com.baidu.platform.comapi.map.base.e;

/**
 * Stand-in for the Baidu map SDK's compass overlay. It keeps its size, layer and the position
 * JSON it is given; the plain renderer draws no compass (the map never rotates).
 */
public class b {
	private final int size;
	private int layerId;
	private e controller;
	private String position;

	public b(int size) {
		this.size = size;
	}

	public void a(int layerId, e controller) {
		this.layerId = layerId;
		this.controller = controller;
	}

	public void a(String json) {
		position = json;
	}

	public void c() {
		if (controller != null)
			controller.d(layerId);
	}
}
