package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ConnectWebTest {
	private StandInServer server;
	private final ConnectWeb cw = new ConnectWeb();

	@Before
	public void setUp() {
		server = StandInServer.startForTests();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private JSONArray cars(JSONObject reply) throws Exception {
		return reply.getJSONObject("data").getJSONArray("selfDayFees");
	}

	@Test
	public void searchFiltersAndPages() throws Exception {
		// Beijing has 12 models: pages of 5; Java null and "null" both mean no filter.
		assertEquals(5, cars(cw.getPopList1("52", "2030-1-1", "52", "2030-1-3", 1, null, null, null, null, null, null)).length());
		assertEquals(2, cars(cw.getPopList1("52", "2030-1-1", "52", "2030-1-3", 3, "null", "null", "null", "null", "null", "null")).length());
		JSONArray manual = cars(cw.getPopList1("52", "2030-1-1", "52", "2030-1-3", 1, "null", "null", "手动", "null", "null", "null"));
		assertEquals(4, manual.length());
		assertEquals("手动", manual.getJSONObject(3).getString("trans"));
		JSONArray cheap = cars(cw.getPopList1("52", "2030-1-1", "52", "2030-1-3", 1, "null", "null", "null", "null", "0", "200"));
		assertEquals(5, cheap.length());
		assertEquals(140, cheap.getJSONObject(0).getInt("dayFee"));
		assertEquals(2, cheap.getJSONObject(0).getInt("countCom"));
		assertEquals(3, cars(cw.getPopList3("52", "2030-1-1", "52", "2030-1-3", 1, null, null, null, null, null, null, "丰田")).length());
		assertEquals(3, cars(cw.getPopList1("52", "2030-1-1", "52", "2030-1-3", 1, "2", "null", "null", "null", "null", "null")).length());
	}

	@Test
	public void quoteFollowsDaysAndServices() throws Exception {
		// 2 days 2 hours are charged as 3 days at 150; GPS at 20 a day is added to the total only.
		JSONObject data = cw.getListdingdang("11", "2030-01-01", "10:00", "11", "2030-01-03", "12:00", "101", "1001",
				1, 0, 0, 0, 0, 0, 0).getJSONObject("data");
		assertEquals("1", data.getString("haveCar"));
		assertEquals("2", data.getJSONObject("daysMsg").getString("days"));
		assertEquals(450, data.getInt("sumFee"));
		assertEquals(510, data.getInt("countFee"));
		assertEquals(60, data.getJSONArray("chooseService").getJSONObject(0).getInt("amount"));
		assertNotNull(cw.getimage(data.getJSONObject("carObj").getString("photo")));
		// Returning to another shop of the company in the same city costs nothing more.
		assertEquals(450, cw.getListdingdang("12", "2030-01-01", "10:00", "11", "2030-01-03", "12:00", "101", "1001",
				0, 0, 0, 0, 0, 0, 0).getJSONObject("data").getInt("countFee"));
	}

	@Test
	public void orderIsListedShownAndCancelled() throws Exception {
		String id = "110101199001011234";
		JSONObject reply = cw.zijiadingdanqued("张三", "0", "13800138000", "zhangsan@example.com", id, "0", id, "11",
				"2030-02-01", "10:00", "11", "2030-02-02", "10:00", "101", "1001", "", 0, 0, 0, 0, 0, 0, 0, "1");
		assertEquals("success", reply.getString("status"));
		assertEquals("该用户当前时间段订单已经存在", cw.zijiadingdanqued("张三", "0", "13800138000", "zhangsan@example.com", id,
				"0", id, "11", "2030-02-01", "18:00", "11", "2030-02-03", "10:00", "101", "1001", "", 0, 0, 0, 0, 0, 0, 0,
				"1").getString("status"));
		JSONObject first = cw.getmylistdingdan("1").getJSONArray("orderList").getJSONObject(0);
		assertEquals("0", first.getString("TYPE"));
		assertEquals("0", first.getString("STATE"));
		assertEquals("150", cw.getmylistdingdanxq(first.getString("ID")).getString("fee"));
		assertEquals("success", cw.getmylistquxiaodingdanxq(first.getString("ID")).getString("status"));
		assertEquals("4", cw.getmylistdingdan("1").getJSONArray("orderList").getJSONObject(0).getString("STATE"));
		assertEquals("fail", cw.getmylistquxiaodingdanxq(first.getString("ID")).getString("status"));
		assertEquals("null", cw.getmylistdingdan("userId").getString("msgOrder"));
	}

	@Test
	public void loginAndRegistrationCheckTheirCodes() throws Exception {
		assertEquals("1026", cw.delu("13800138000", "wrong").getString("message"));
		assertEquals("1", cw.delu("13800138000", "123456").getString("userId"));
		assertEquals("1028", cw.shoujihao("13800138000").getString("message"));
		assertEquals("3053", cw.shoujihao("13700137000").getString("result"));
		String code = server.smsCode("13700137000");
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals("3051", cw.zhuche("13700137000", "wang@example.com", "abcdef", wrong, "wangwu").getString("message"));
		assertEquals("1030", cw.zhuche("13700137000", "wang@example.com", "abcdef", code, "wangwu").getString("message"));
		assertEquals("1025", cw.delu("13700137000", "abcdef").getString("message"));
	}
}
