/*
 * Robolectric test of the company list for one car. The header joins the car's name and type
 * without their label prefixes, and the rows are filled from the server once the adapter arrives.
 * Tapping a row opens the quote screen with that row's ssdfId along with the trip extras.
 */
package com.alvilix.zuyaya;

import static com.veltanex.zuyaya.veltanexTest.waitFor;
import static com.veltanex.zuyaya.veltanexTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;
import com.veltanex.zuyaya.veltanexTest;

@RunWith(RobolectricTestRunner.class)
public class daijiamendianTest {
	@Rule
	public TestRule server = veltanexTest.server();

	@Test
	public void listsTheCompaniesAndOpensTheQuote() throws Exception {
		Intent it = daijiasousuoTest.trip().putExtra("objId", "102").putExtra("name", "品牌:大众/帕萨特")
				.putExtra("type", "档位:自动");
		daijiamendian a = Robolectric.buildActivity(daijiamendian.class, it).setup().get();
		// The part before each colon is dropped, and the values are joined with slashes.
		assertEquals("大众/帕萨特/自动", text(a, R.id.alvilix_chexinxi));
		ListView list = (ListView) a.findViewById(R.id.daijiaxiangqing_listView1);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("华夏租车", ((TextView) row.findViewById(R.id.daijiamendiancom_tripname)).getText().toString());
		assertEquals("￥1000元(0-8小时)", ((TextView) row.findViewById(R.id.daijiamendiancom_tripjiage)).getText().toString());
		// Position 1 is the second company, whose ssdfId is expected to be 2002.
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(daijiadingdang.class.getName(), next.getComponent().getClassName());
		assertEquals("2002", next.getStringExtra("ssdfId"));
		assertEquals("102", next.getStringExtra("objId"));
		assertEquals("北京", next.getStringExtra("daijiaquchecity"));
		// The return date is passed through unchanged.
		assertEquals(it.getStringExtra("backDate"), next.getStringExtra("backDate"));
	}
}
