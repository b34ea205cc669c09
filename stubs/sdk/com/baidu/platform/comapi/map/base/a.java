package com.baidu.platform.comapi.map.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's base map view (a renderer: plain stand-in). It draws a plain
 * background and then its overlays in order through the projection that i() gives. A bitmap
 * overlay (p) gets its layer from the controller when it is added to getOverlays().
 */
public class a extends View {
	protected Context d;
	protected e a_32;
	protected h b_3 = new h();
	private final List<Overlay> overlays = new ArrayList<Overlay>() {
		@Override
		public boolean add(Overlay o) {
			if (o instanceof p && ((p) o).mLayerID == 0)
				((p) o).mLayerID = a_32.a(((p) o).c_3);
			return super.add(o);
		}
	};

	public a(Context context, AttributeSet attrs) {
		super(context, attrs);
		d = context;
		a_32 = new e(new com.baidu.platform.comjni.map.basemap.a(this));
	}

	public void a(h.a callback) {
		b_3.a(callback);
	}

	public e b() {
		return a_32;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection i() {
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		a_32.b().setSize(w, h);
		b_3.a();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEFEBE3);
		Projection projection = i();
		if (projection != null) {
			for (Overlay o : new ArrayList<Overlay>(overlays))
				o.draw(canvas, projection);
		}
	}
}
