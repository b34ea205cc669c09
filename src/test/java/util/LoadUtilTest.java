/*
 * Checks LoadUtil's lookups: city ids by name, the airports of a city and the regions of an area,
 * then closes its database.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadUtilTest {

	@Test
	public void looksUpCitiesAirportsAndRegions() {
		LoadUtil lu = new LoadUtil(RuntimeEnvironment.getApplication());
		assertEquals("52", lu.getcityId1("北京"));
		assertEquals("263", lu.getcityId("上海市"));
		// getcityId1 matches the bare name only, so the suffixed form and an empty name give null.
		assertNull(lu.getcityId1("北京市"));
		assertNull(lu.getcityId1(""));
		List<HashMap<String, Object>> airports = lu.jiejijic("52");
		assertEquals(2, airports.size());
		assertEquals("北京首都国际机场", airports.get(0).get("NAME"));
		assertEquals("1", airports.get(0).get("ID"));
		assertEquals(4, lu.songdadiqu("124").size());
		// The string "null" yields an empty list, not null.
		assertEquals(0, lu.songdadiqu("null").size());
		lu.closedb();
	}
}
