/*
 * A map view that wires the native map controller a_32 to Android views. The constructor installs
 * the layer setup d, builds a Projection over the controller and passes the controller
 * e.a.DEFAULT. Setting a callback then adds the layers "map", "its", "mappoi" and "itsevent",
 * throwing on any zero id, and tries to add a compass, an asset logo and the popup overlay f. The
 * Projection converts between screen pixels and E6 coordinates by parsing JSON from the native
 * object, and the compass position is kept in p and q and pushed to it as JSON.
 */
package com.baidu.platform.comapi.map.a;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.AttributeSet;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class c extends com.baidu.platform.comapi.map.base.a {

	a k;

	static class a implements Projection {
		private com.baidu.platform.comapi.map.base.e controller = null;

		public a(com.baidu.platform.comapi.map.base.e mapCon) {
			controller = mapCon;
		}

		@Override
		public GeoPoint fromPixels(int x, int y) {
			// The result is JSON with "geox" and "geoy" in E6 units. No native map, or a missing or
			// malformed result, returns null, not the (0,0) point made below.
			com.baidu.platform.comjni.map.basemap.a bm = controller.b();
			String res = bm == null ? null : bm.a(x, y);
			GeoPoint geoPoint = new GeoPoint(0, 0);
			if (res != null) {
				try {
					JSONObject obj = new JSONObject(res);
					geoPoint.setLongitudeE6(obj.getInt("geox"));
					geoPoint.setLatitudeE6(obj.getInt("geoy"));
					return geoPoint;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;

		}

		@Override
		public float metersToEquatorPixels(float meters) {
			return (float) (meters / controller.c());
		}

		@Override
		public Point toPixels(GeoPoint in, Point out) {
			// Unlike fromPixels, a missing native map or bad JSON still returns out: a fresh Point
			// stays (0,0) and a caller's Point keeps its old values.
			if (in == null) {
				return null;
			}
			if (out == null) {
				out = new Point(0, 0);
			}
			com.baidu.platform.comjni.map.basemap.a bm = controller.b();
			// 通过JNI获取指定经纬度对应屏幕的位置
			if (bm != null) {
				String res = bm.b(in.getLongitudeE6(), in.getLatitudeE6());
				if (res != null) {
					try {
						JSONObject obj = new JSONObject(res);
						out.x = obj.getInt("scrx");
						// If "scrx" parses but "scry" is absent, out.x is already overwritten
						// while out.y keeps its old value.
						out.y = obj.getInt("scry");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return out;
		}
	}

	public c(Context context) {
		this(context, null);
	}

	public c(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 初始化图层管理器
		d layerSetup = new d(this);
		a(layerSetup);
		// 初始化投影
		k = new a(a_32);

		a_32.a(com.baidu.platform.comapi.map.base.e.a.DEFAULT);
	}

	public f m;

	@Override
	public void a(com.baidu.platform.comapi.map.base.h.a callback) {
		super.a(callback);
		int mapLayerId = a_32.a("map");
		if (mapLayerId == 0)
			throw new RuntimeException("add base map layer failed");

		// 添加Trafficlayer
		int itsLayerId = a_32.a("its");
		if (itsLayerId == 0)
			throw new RuntimeException("add its layer failed");
		// 添加poi layer.
		int poiLayerId = a_32.a("mappoi");
		if (poiLayerId == 0)
			throw new RuntimeException("add poimark layer failed");

		int eventLayerId = a_32.a("itsevent");
		if (eventLayerId == 0)
			throw new RuntimeException("add itsevent layer failed");

		addCompass();

		addLogo();

		addPopup();

	}

	p l;

	private void addLogo() {
		o logoOverlay;
		Bitmap logoBitmap;
		try {
			AssetManager assetManager = d.getAssets();
			InputStream logoStream = null;
			// Picks logo_h.png when q() is at least 180 and logo_l.png otherwise; any exception,
			// such as a missing asset, is printed and the logo is skipped without stopping setup.
			if (com.baidu.platform.comapi.d.c.q() >= 180) {
				logoStream = assetManager.open("logo_h.png");
			} else {
				logoStream = assetManager.open("logo_l.png");
			}
			if (logoStream != null) {
				logoBitmap = BitmapFactory.decodeStream(logoStream);
				logoStream.close();
				logoOverlay = new o();
				logoOverlay.b(logoBitmap);
				l = new p(this);
				getOverlays().add(l);
				l.a(logoOverlay);
				a_32.b().b(l.mLayerID);
				logoBitmap.recycle();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addPopup() {
		m = new f(this);
		getOverlays().add(m);
		a_32.a_32 = m.mLayerID;
	}

	int n;

	b o;

	private void addCompass() {
		com.baidu.platform.comjni.map.basemap.a bm = a_32
				.b();
		// 添加指南针图层
		int layer = bm.a(0, 0, "compass");
		// A zero id leaves n and o unset; p and q below are still computed, and b then only stores
		// them.
		if (layer != 0) {
			n = layer;
			bm.b(n, true);
			bm.a(n, true);
			o = new b(20);
			o.a(n, b());
			b_3.a(o);
		}

		// With E at 1.5 this gives 54 and 60; the int cast truncates, so with 1.33 it gives 47 and
		// 53.
		p = (int) (36 * com.baidu.platform.comapi.d.c.E);
		q = (int) (40 * com.baidu.platform.comapi.d.c.E);
		b(p, q);
	}

	int p;
	int q;

	/**
	 * Stores the position and formats it, e.g. b(54, 60) gives
	 * {"dataset":[{"x":54,"y":60,"hidetime":1000}]}; the JSON and the o.c() call happen only when
	 * a compass exists.
	 */
	public void b(int x, int y) {
		p = x;
		q = y;
		String json = String
				.format("{\"dataset\":[{\"x\":%d,\"y\":%d,\"hidetime\":%d}]}",
						p, q, 1000);
		if (o != null) {
			o.a(json);
			o.c();
		}
	}

	@Override
	public Projection i() {
		return k;
	}

}
