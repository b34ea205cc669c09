package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;
import com.main.zuyaya.ListViewAdapter1;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsAdapterTest {

	private static List<Map<String, Object>> page(String... names) {
		List<Map<String, Object>> page = new ArrayList<Map<String, Object>>();
		for (String n : names) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("name", n);
			row.put("title", n);
			page.add(row);
		}
		return page;
	}

	private static String text(BaseAdapter adapter, int position, int id) {
		View row = adapter.getView(position, null, null);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void reshAppendsEachPageAfterTheRowsShown() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsAdapter goods = new GoodsAdapter(a, page("A", "B"));
		goods.resh(page("C"));
		assertEquals(3, goods.getCount());
		assertEquals("C", text(goods, 2, R.id.daijiasous_tripname));
		ShenbianAdapter nearby = new ShenbianAdapter(a, page("A"));
		nearby.resh(page("B"));
		assertEquals("B", text(nearby, 1, R.id.shenbian_tripname));
		MendianAdapter shops = new MendianAdapter(a, page("A"));
		shops.resh(page("B", "C"));
		assertEquals("C", text(shops, 2, R.id.shenbianmendian_tripname));
		ListViewAdapter1 offers = new ListViewAdapter1(a, page("A"));
		offers.resh(page("B"));
		assertEquals("B", text(offers, 1, R.id.youhui_tripname));
	}

	@Test
	public void rowImageArrivesFromTheBackgroundAndIsCached() throws Exception {
		StandInServer server = StandInServer.startForTests();
		try {
			Activity a = Robolectric.buildActivity(Activity.class).setup().get();
			List<Map<String, Object>> rows = page("A");
			rows.get(0).put("ImageURL", new URL(server.url() + "/img/car1.png"));
			GoodsAdapter goods = new GoodsAdapter(a, rows);
			ImageView img = (ImageView) goods.getView(0, null, null).findViewById(R.id.daijiasous_tripImg);
			Drawable placeholder = img.getDrawable();
			for (int i = 0; i < 100 && img.getDrawable() == placeholder; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotSame(placeholder, img.getDrawable());
			Bitmap loaded = ((BitmapDrawable) img.getDrawable()).getBitmap();
			img = (ImageView) goods.getView(0, null, null).findViewById(R.id.daijiasous_tripImg);
			assertSame(loaded, ((BitmapDrawable) img.getDrawable()).getBitmap());
		} finally {
			server.stop();
		}
	}
}
