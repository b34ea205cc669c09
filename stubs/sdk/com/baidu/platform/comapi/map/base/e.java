package com.baidu.platform.comapi.map.base;

/** Stand-in for the Baidu map SDK's map controller: the Java face of the native map engine. */
public class e {
	public enum a {
		DEFAULT
	}

	/** Id of the popup layer. */
	public int a_32;
	private final com.baidu.platform.comjni.map.basemap.a map;
	private a mode = a.DEFAULT;

	public e(com.baidu.platform.comjni.map.basemap.a map) {
		this.map = map;
	}

	public void a(a mode) {
		this.mode = mode;
	}

	/** Adds a layer; returns its id (never 0 here). */
	public int a(String layerName) {
		return map.a(0, 0, layerName);
	}

	public com.baidu.platform.comjni.map.basemap.a b() {
		return map;
	}

	/** Metres per pixel. */
	public double c() {
		return map.metresPerPixel();
	}

	/** The layer's content changed. */
	public void d(int layerId) {
		map.b(layerId);
	}
}
