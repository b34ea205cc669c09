package util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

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
}
