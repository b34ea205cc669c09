package com.baidu.platform.comjni.map.basemap;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu map SDK's native map engine (a renderer: plain stand-in). It keeps the
 * map's state (centre, zoom level 3-19, view size, layer names) and projects with Web Mercator
 * (256-pixel tiles), answering in the engine's JSON. Layer visibility and clickability are
 * accepted and ignored; updating a layer redraws the host view.
 */
public class a {
	private final View host;
	private final Map<Integer, String> layers = new HashMap<Integer, String>();
	private double lat = 39.9087;
	private double lon = 116.3975;
	private int zoom = 12;
	private int width;
	private int height;

	public a(View host) {
		this.host = host;
	}

	public int a(int x, int y, String name) {
		int id = layers.size() + 1;
		layers.put(id, name);
		return id;
	}

	public void a(int layerId, boolean clickable) {
	}

	public void b(int layerId, boolean shown) {
	}

	public void b(int layerId) {
		host.postInvalidate();
	}

	/** Screen pixel to point: {"geox": lonE6, "geoy": latE6}. */
	public String a(int x, int y) {
		double s = worldSize();
		double wx = x - width / 2.0 + (lon + 180) / 360 * s;
		double wy = y - height / 2.0 + mercY(lat) * s;
		double pLon = wx / s * 360 - 180;
		double pLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / s))));
		return "{\"geox\":" + Math.round(pLon * 1e6) + ",\"geoy\":" + Math.round(pLat * 1e6) + "}";
	}

	/** Point to screen pixel: {"scrx": x, "scry": y}. */
	public String b(int lonE6, int latE6) {
		double s = worldSize();
		long x = Math.round((lonE6 / 1e6 - lon) / 360 * s + width / 2.0);
		long y = Math.round((mercY(latE6 / 1e6) - mercY(lat)) * s + height / 2.0);
		return "{\"scrx\":" + x + ",\"scry\":" + y + "}";
	}

	public void setCenter(int latE6, int lonE6) {
		lat = latE6 / 1e6;
		lon = lonE6 / 1e6;
		host.postInvalidate();
	}

	public void setZoom(int level) {
		zoom = Math.max(3, Math.min(19, level));
		host.postInvalidate();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Metres per pixel at the equator. */
	public double metresPerPixel() {
		return 2 * Math.PI * 6378137 / worldSize();
	}

	private double worldSize() {
		return 256.0 * (1 << zoom);
	}

	private static double mercY(double latDeg) {
		double sin = Math.sin(Math.toRadians(latDeg));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
