package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's own rental server, which can't be had. A small HTTP server over the seed
 * data in stubs/server/seed.json that answers util.ConnectWeb's calls: search, filter, page,
 * price, book, list, cancel, log in, register and change passwords. SMS codes are kept here and
 * printed on the console (stand-in for the SMS gateway); today's weather comes from the seed's
 * per-city table (stand-in for a weather service); photos are placeholder PNGs served by itself.
 */
public class StandInServer {
	static final int PAGE = 5;
	static final DateTimeFormatter AT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	static final String[] SERVICES = { "gps", "childChair", "oldChair", "exemptCompensation", "exclusiveOfMileage",
			"comeSend", "comeTake" };
	/** The order types that the app's order list names; long-term orders (type "1") are not listed. */
	static final List<String> LISTED = List.of("0", "2", "6", "7");
	static final String[] SERVICE_NAMES = { "GPS导航", "儿童座椅", "老人座椅", "不计免赔", "加油服务", "送车上门", "上门取车" };

	private final HttpServer http;
	private final JSONObject seed;
	private final Map<Integer, JSONObject> airports, regions, brands, cars, companies, shops, selfFees, insteadFees,
			airportFees, monthFees, offers;
	/**
	 * Users and orders live only in memory, loaded afresh from seed.json at each start. Unlike a
	 * live service, registrations, bookings, cancellations and password changes made while running
	 * are gone once the process stops.
	 */
	private final Map<String, JSONObject> users = new LinkedHashMap<>();
	private final List<JSONObject> orders = new ArrayList<>();
	/**
	 * Codes are never delivered: sendCode prints them to standard output, and smsCode hands them
	 * back to tests. Each number keeps only its latest code, which register or resetPassword
	 * removes once it matches.
	 */
	private final Map<String, String> sms = new ConcurrentHashMap<>();
	private final Map<String, Long> smsAt = new ConcurrentHashMap<>();
	private final Random random = new Random();

	private StandInServer(int port) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		airports = index("airports");
		regions = index("regions");
		brands = index("brands");
		cars = index("cars");
		companies = index("companies");
		shops = index("shops");
		selfFees = index("selfDayFees");
		insteadFees = index("insteadDayFees");
		airportFees = index("airportFees");
		monthFees = index("monthFees");
		offers = index("offers");
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			users.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
		}
		a = seed.getJSONArray("orders");
		for (int i = 0; i < a.length(); i++) {
			orders.add(a.getJSONObject(i));
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static StandInServer start(int port) {
		try {
			return new StandInServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static StandInServer startForTests() {
		StandInServer s = start(0);
		System.setProperty("zuyaya.server", s.url());
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last code "sent" to this number, or null. */
	public String smsCode(String mobile) {
		return sms.get(mobile);
	}

	public static void main(String[] args) {
		StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Stand-in server at " + s.url());
	}

	private Map<Integer, JSONObject> index(String key) throws JSONException {
		Map<Integer, JSONObject> m = new LinkedHashMap<>();
		JSONArray a = seed.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			m.put(a.getJSONObject(i).getInt("id"), a.getJSONObject(i));
		}
		return m;
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		if (path.startsWith("img/")) {
			body = png(path);
			type = "image/png";
		} else {
			Map<String, String> q = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				for (String kv : query.split("&")) {
					int i = kv.indexOf('=');
					q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			Object reply;
			try {
				synchronized (this) {
					reply = answer(path, q);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = null;
			}
			if (reply == null) {
				code = 404;
				reply = new JSONObject();
			}
			body = reply.toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String m, Map<String, String> q) throws JSONException {
		switch (m) {
		case "getPopList1": return o("data", o("selfDayFees", page(selfCars(q, null), q)));
		case "getPopList3": return o("data", o("selfDayFees", page(selfCars(q, q.get("brandName")), q)));
		case "getPopList": return o("data", o("brands", brandsOf(selfCars(q, null))));
		case "getListmendian": return o("data", selfShops(q));
		case "getListdingdang": return o("data", selfQuote(q));
		case "zijiadingdanqued": return o("status", selfBook(q));
		case "daijiagetPopList1": return o("data", o("insteadDayFees", page(insteadCars(q), q)));
		case "daijiagetPopList": return o("data", o("brands", brandsOf(insteadCars(q))));
		case "daijiagetListmendian": return o("data", insteadCompanies(q));
		case "getdaijiaListdingdang": return o("data", insteadQuote(q));
		case "daijiadingdq": return o("status", insteadBook(q));
		case "getjiejiPopList": return airportCars(q, "jieji", q.get("leave"), q.get("terminal"), "msgRenteTia", "renteTiaList");
		case "getsongjiPopList": return airportCars(q, "songji", q.get("leave"), q.get("terminal"), "msgMiveZa", "miveZaList");
		case "rentetiaListmendian": return o("renteTiaDetailList", airportCompanies(q, "jieji", q.get("leave"), q.get("terminal")));
		case "mivezaListmendian": return o("miveZaDetailList", airportCompanies(q, "songji", q.get("leave"), q.get("terminal")));
		case "getjiejiListdingdang": return airportQuote(q, q.get("leave"), q.get("terminal"), "airportServiceFeeList", "FEE");
		case "getsongjiListdingdang": return airportQuote(q, q.get("leave"), q.get("terminal"), "miveZaServiceFeeList", "COMPANY");
		case "jiejidingdq": return airportBook(q, "6");
		case "songjidingdq": return airportBook(q, "7");
		case "changqigetPopList": return monthCars(q);
		case "getchangqiListdingdang": return monthQuote(q.get("ssmfId"));
		case "changqidingdanqued": return monthBook(q);
		case "shenbiangetPopList": return nearbyShops(q);
		case "shenbiangetPopList1": return shopCars(q);
		case "getyaoche": return shake(q);
		case "getListyouhui": return offerPage(q);
		case "getyouhuixiangq": return offer(q.get("id"));
		// The version answer is the fixed object in seed.json, so the same version is reported for
		// as long as the process runs.
		case "getbanben": return seed.getJSONObject("version");
		case "getmylistdingdan": return myOrders(q.get("userId"));
		case "getmylistdingdanxq": return orderDetail(q.get("orderId"));
		case "getmylistquxiaodingdanxq": return cancel(q.get("orderId"));
		case "delu": return login(q.get("uid"), q.get("pwd"));
		case "shoujihao": return sendCode(q.get("mobile"), false);
		case "shoujihao1": return sendCode(q.get("mobile"), true);
		case "zhuche": return register(q);
		case "zhaohuimima": return resetPassword(q);
		case "xiugaimima": return changePassword(q);
		case "xiugaimima1": return saveProfile(q);
		case "gettianqi": return weather(q.get("cityName"));
		default: return null;
		}
	}

	// ---- helpers

	static JSONObject o(Object... kv) throws JSONException {
		JSONObject j = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			j.put((String) kv[i], kv[i + 1]);
		}
		return j;
	}

	/** A filter value that is set: neither null, empty nor the text "null". */
	static boolean set(String v) {
		return v != null && !v.isEmpty() && !v.equals("null");
	}

	static int num(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static JSONArray page(List<JSONObject> rows, Map<String, String> q) {
		int p = Math.max(1, num(q.get("page"), 1));
		return new JSONArray(rows.subList(Math.min(rows.size(), (p - 1) * PAGE), Math.min(rows.size(), p * PAGE)));
	}

	static int pages(int n) {
		return (n + PAGE - 1) / PAGE;
	}

	static LocalDateTime at(String date, String time) {
		LocalDate d;
		try {
			d = LocalDate.parse(date.trim(), DateTimeFormatter.ofPattern("y-M-d"));
		} catch (RuntimeException e) {
			return null;
		}
		try {
			return d.atTime(LocalTime.parse(time.trim(), DateTimeFormatter.ofPattern("H:mm")));
		} catch (RuntimeException e) {
			return d.atStartOfDay();
		}
	}

	/** {days, hours} from one time to another, part hours rounded up. */
	static int[] span(LocalDateTime from, LocalDateTime to) {
		if (from == null || to == null || !to.isAfter(from)) {
			return new int[] { 0, 0 };
		}
		long h = (Duration.between(from, to).toMinutes() + 59) / 60;
		return new int[] { (int) (h / 24), (int) (h % 24) };
	}

	/** Days charged: every started day, at least one. */
	static int charged(int[] span) {
		return Math.max(1, span[0] + (span[1] > 0 ? 1 : 0));
	}

	String photo(String name) {
		return url() + "/img/" + name + ".png";
	}

	JSONObject car(int id) {
		return cars.get(id);
	}

	String brandName(JSONObject car) throws JSONException {
		return brands.get(car.getInt("brand")).getString("name");
	}

	String shopName(JSONObject shop) throws JSONException {
		return companies.get(shop.getInt("company")).getString("name") + shop.getString("name");
	}

	boolean carMatches(JSONObject car, Map<String, String> q, String brandName) throws JSONException {
		return (!set(q.get("brandId")) || q.get("brandId").equals(car.getString("brand")))
				&& (!set(q.get("type")) || q.get("type").equals(car.getString("type")))
				&& (!set(q.get("trans")) || q.get("trans").equals(car.getString("trans")))
				&& (!set(q.get("seat")) || q.get("seat").equals(car.getString("seat")))
				&& (!set(brandName) || brandName.equals(brandName(car)));
	}

	static boolean feeMatches(int fee, Map<String, String> q) {
		return (!set(q.get("minFee")) || fee >= num(q.get("minFee"), 0))
				&& (!set(q.get("maxFee")) || fee < num(q.get("maxFee"), Integer.MAX_VALUE));
	}

	/** One row per car model: the lowest of the matching offers and how many offers there are. */
	List<JSONObject> models(Map<Integer, List<int[]>> offersByCar) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (Map.Entry<Integer, List<int[]>> e : offersByCar.entrySet()) {
			JSONObject car = car(e.getKey());
			int[] best = null;
			for (int[] of : e.getValue()) {
				if (best == null || of[0] < best[0]) {
					best = of;
				}
			}
			rows.add(o("objPhoto", photo("car" + car.getInt("id")), "dayFee", best[0], "objId", car.getLong("id"),
					"shopId", (long) best[1], "objName", car.getString("name"), "brandId", car.getLong("brand"),
					"saloons", car.getInt("saloons"), "brandName", brandName(car), "trans", car.getString("trans"),
					"engine", car.getString("engine"), "seat", car.getInt("seat"), "countCom", e.getValue().size()));
		}
		return rows;
	}

	static JSONArray brandsOf(List<JSONObject> rows) throws JSONException {
		Map<Long, String> m = new TreeMap<>();
		for (JSONObject r : rows) {
			m.put(r.getLong("brandId"), r.getString("brandName"));
		}
		JSONArray a = new JSONArray();
		for (Map.Entry<Long, String> e : m.entrySet()) {
			a.put(o("brandName", e.getValue(), "brandId", e.getKey()));
		}
		return a;
	}

	// ---- self-drive

	List<JSONObject> selfCars(Map<String, String> q, String brandName) throws JSONException {
		Map<Integer, List<int[]>> byCar = new TreeMap<>();
		for (JSONObject f : selfFees.values()) {
			JSONObject shop = shops.get(f.getInt("shop"));
			if (shop.getString("city").equals(q.get("takeCityId")) && carMatches(car(f.getInt("car")), q, brandName)
					&& feeMatches(f.getInt("dayFee"), q)) {
				byCar.computeIfAbsent(f.getInt("car"), k -> new ArrayList<>())
						.add(new int[] { f.getInt("dayFee"), shop.getInt("id") });
			}
		}
		return models(byCar);
	}

	int booked(int ssdfId, LocalDateTime from, LocalDateTime to) throws JSONException {
		int n = 0;
		for (JSONObject o : orders) {
			if (o.getString("type").equals("0") && o.getInt("ref") == ssdfId && active(o) && overlaps(o, from, to)) {
				n++;
			}
		}
		return n;
	}

	static boolean active(JSONObject o) throws JSONException {
		return o.getString("state").equals("0") || o.getString("state").equals("1");
	}

	static boolean overlaps(JSONObject o, LocalDateTime from, LocalDateTime to) throws JSONException {
		return LocalDateTime.parse(o.getString("start"), AT).isBefore(to) && from.isBefore(LocalDateTime.parse(o.getString("end"), AT));
	}

	boolean free(JSONObject ssdf, LocalDateTime from, LocalDateTime to) throws JSONException {
		return from == null || to == null || booked(ssdf.getInt("id"), from, to) < ssdf.getInt("stock");
	}

	/** The company's shops in a city, the given one first. */
	JSONArray shopsOf(int company, String city, int first) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject s : shops.values()) {
			if (s.getInt("company") == company && s.getString("city").equals(city)) {
				JSONObject row = o("shopName", shopName(s), "shopId", s.getString("id"), "address",
						s.getString("address"), "fix", s.getString("fix"));
				if (s.getInt("id") == first) {
					JSONArray b = new JSONArray().put(row);
					for (int i = 0; i < a.length(); i++) {
						b.put(a.get(i));
					}
					a = b;
				} else {
					a.put(row);
				}
			}
		}
		return a;
	}

	JSONArray selfShops(Map<String, String> q) throws JSONException {
		LocalDateTime from = at(q.get("takeDate"), q.get("selfTakeTime"));
		LocalDateTime to = at(q.get("backDate"), q.get("selfRepayTime"));
		int[] span = span(from, to);
		JSONArray a = new JSONArray();
		for (JSONObject f : selfFees.values()) {
			JSONObject shop = shops.get(f.getInt("shop"));
			JSONArray repay = shopsOf(shop.getInt("company"), q.get("backCityId"), shop.getInt("id"));
			if (f.getString("car").equals(q.get("objId")) && shop.getString("city").equals(q.get("takeCityId"))
					&& repay.length() > 0 && free(f, from, to)) {
				a.put(o("company", o("companyId", shop.getInt("company"), "companyName",
						companies.get(shop.getInt("company")).getString("name")),
						"shopFees", new JSONArray().put(o("shopName", shopName(shop), "shopId", shop.getString("id"),
								"ssdfId", f.getString("id"), "sumFee", f.getInt("dayFee") * charged(span))),
						"repayShops", repay, "daysMsg", o("days", "" + span[0], "hours", "" + span[1])));
			}
		}
		return a;
	}

	/** The quote for a self-drive offer; flags holds the chosen services as "1". */
	JSONObject selfQuote(Map<String, String> q) throws JSONException {
		JSONObject f = selfFees.get(num(q.get("ssdfId"), 0));
		LocalDateTime from = at(q.get("takeDate"), q.get("selfTakeTime"));
		LocalDateTime to = at(q.get("backDate"), q.get("selfRepayTime"));
		if (f == null || !free(f, from, to)) {
			return o("haveCar", "0");
		}
		JSONObject take = shops.get(num(q.get("takeShopId"), f.getInt("shop")));
		JSONObject repay = shops.get(num(q.get("repayShopId"), take.getInt("id")));
		int company = take.getInt("company");
		JSONObject p = companies.get(company).getJSONObject("self");
		JSONObject car = car(f.getInt("car"));
		int[] span = span(from, to);
		int days = charged(span);
		int sum = f.getInt("dayFee") * days;
		int count = sum;
		JSONArray chosen = new JSONArray();
		JSONObject fees = o("ssdfId", f.getString("id"), "advanceFee", p.getInt("advanceFee"), "advanceType",
				p.getString("advanceType"), "mileageMaxNum", p.getInt("mileageMaxNum"), "overMileageFee",
				p.getInt("overMileageFee"), "diffShopFee", p.getInt("diffShopFee"), "diffCityFee", p.getInt("diffCityFee"));
		for (int i = 0; i < SERVICES.length; i++) {
			String k = SERVICES[i];
			int price = p.getInt(k);
			fees.put(k + "Fee", price);
			if ("1".equals(q.get(k)) && price > 0) {
				boolean trip = k.startsWith("come");
				int n = trip ? 1 : days;
				chosen.put(o("unit", trip ? "次" : "天", "count", n, "key", k, "desc", SERVICE_NAMES[i], "amount", price * n));
				count += price * n;
			}
		}
		// Only another city costs more: the quote screen does not re-quote a shop picked in its spinners.
		if (!take.getString("city").equals(repay.getString("city")) && p.getInt("diffCityFee") > 0) {
			chosen.put(o("unit", "次", "count", 1, "key", "diffCity", "desc", "异地还车", "amount", p.getInt("diffCityFee")));
			count += p.getInt("diffCityFee");
		}
		return o("haveCar", "1", "carObj", o("photo", photo("car" + car.getInt("id")), "brandName", brandName(car),
				"objName", car.getString("name"), "saloons", car.getInt("saloons"), "trans", car.getString("trans")),
				"takeShops", shopsOf(company, take.getString("city"), take.getInt("id")),
				"repayShops", shopsOf(company, repay.getString("city"), repay.getInt("id")),
				"daysMsg", o("days", "" + span[0], "hours", "" + span[1]), "sumFee", sum, "countFee", count,
				"selfServiceDayFee", fees, "chooseService", chosen);
	}

	static boolean isMobile(String v) {
		return v != null && v.trim().matches("1[3-9]\\d{9}");
	}

	static boolean isEmail(String v) {
		return v != null && v.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	static boolean isIdCard(String v) {
		return v != null && v.trim().matches("\\d{15}|\\d{17}[\\dXx]");
	}

	/** A document number: an id card number for type "0", else 5 to 20 letters and digits. */
	static boolean isDocument(String number, String type) {
		return "0".equals(type) || !set(type) ? isIdCard(number) : number != null && number.trim().matches("[A-Za-z0-9]{5,20}");
	}

	/** Whether this person (by user id or mobile) already has an active order of this type in the time. */
	boolean busy(String type, String userId, String mobile, LocalDateTime from, LocalDateTime to) throws JSONException {
		for (JSONObject o : orders) {
			if (active(o) && o.getString("type").equals(type) && ((set(userId) && userId.equals(o.getString("user"))) || o.getString("mobile").equals(mobile))
					&& overlaps(o, from, to)) {
				return true;
			}
		}
		return false;
	}

	JSONObject book(String type, String userId, String mobile, int company, int ref, LocalDateTime from,
			LocalDateTime to, int fee) throws JSONException {
		if (!set(userId)) {
			userId = "null";
			for (JSONObject u : users.values()) {
				if (u.getString("mobile").equals(mobile)) {
					userId = u.getString("id");
				}
			}
		}
		String id = "" + (orders.size() + 1);
		JSONObject o = o("id", id, "number", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
				+ String.format("%04d", orders.size() + 1), "type", type, "state", "0", "user", userId, "mobile",
				mobile.trim(), "company", company, "ref", ref, "start", from.format(AT), "end", to.format(AT), "fee", fee);
		orders.add(o);
		return o;
	}

	String selfBook(Map<String, String> q) throws JSONException {
		LocalDateTime from = at(q.get("takeDate"), q.get("selfTakeTime"));
		LocalDateTime to = at(q.get("backDate"), q.get("selfRepayTime"));
		if (!isMobile(q.get("mobile")) || !isDocument(q.get("idNumber"), q.get("idType")) || !isIdCard(q.get("licence"))
				|| from == null || to == null || !to.isAfter(from)) {
			return "证件或者驾照格式有误";
		}
		if (busy("0", q.get("userId"), q.get("mobile").trim(), from, to)) {
			return "该用户当前时间段订单已经存在";
		}
		JSONObject quote = selfQuote(q);
		if (!quote.getString("haveCar").equals("1")) {
			return "该时间段已无此车辆";
		}
		JSONObject f = selfFees.get(num(q.get("ssdfId"), 0));
		book("0", q.get("userId"), q.get("mobile"), shops.get(f.getInt("shop")).getInt("company"), f.getInt("id"), from,
				to, quote.getInt("countFee"));
		return "success";
	}

	// ---- chauffeured

	List<JSONObject> insteadCars(Map<String, String> q) throws JSONException {
		Map<Integer, List<int[]>> byCar = new TreeMap<>();
		for (JSONObject f : insteadFees.values()) {
			if (f.getString("city").equals(q.get("cityId")) && carMatches(car(f.getInt("car")), q, null)
					&& feeMatches(f.getInt("dayFee"), q)) {
				byCar.computeIfAbsent(f.getInt("car"), k -> new ArrayList<>())
						.add(new int[] { f.getInt("dayFee"), f.getInt("company") });
			}
		}
		List<JSONObject> rows = models(byCar);
		for (JSONObject r : rows) {
			r.remove("shopId");
		}
		return rows;
	}

	/** Chauffeured days: every calendar day from pick-up to return. */
	static int driverDays(Map<String, String> q) {
		LocalDateTime from = at(q.get("takeDate"), null), to = at(q.get("backDate"), null);
		return from == null || to == null ? 1 : Math.max(1, (int) Duration.between(from, to).toDays() + 1);
	}

	JSONArray insteadCompanies(Map<String, String> q) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject f : insteadFees.values()) {
			if (f.getString("city").equals(q.get("cityId")) && f.getString("car").equals(q.get("objId"))) {
				JSONObject c = companies.get(f.getInt("company"));
				a.put(o("companyName", c.getString("name"), "sumFee", f.getInt("dayFee") * driverDays(q), "dayMaxTime",
						c.getJSONObject("instead").getInt("dayMaxTime"), "isdfId", f.getString("id")));
			}
		}
		return a;
	}

	JSONObject insteadQuote(Map<String, String> q) throws JSONException {
		JSONObject f = insteadFees.get(num(q.get("isdfId"), 0));
		JSONObject p = companies.get(f.getInt("company")).getJSONObject("instead");
		JSONObject car = car(f.getInt("car"));
		int days = driverDays(q);
		int rent = f.getInt("dayFee") * days, total = rent;
		JSONArray chosen = new JSONArray();
		String[][] services = { { "childChair", "childChair", "儿童座椅" }, { "oldChair", "oldChair", "老人座椅" },
				{ "exclusiveOfMileage", "other", "不计里程" } };
		for (String[] s : services) {
			int price = p.getInt(s[1]);
			if ("1".equals(q.get(s[0])) && price > 0) {
				chosen.put(o("unit", "天", "count", days, "key", s[0], "desc", s[2], "amount", price * days));
				total += price * days;
			}
		}
		return o("insteadServiceDayFee", o("isdfId", f.getString("id"), "photo", photo("car" + car.getInt("id")),
				"brandName", brandName(car), "objName", car.getString("name"), "saloons", car.getInt("saloons"),
				"trans", car.getString("trans"), "overTimeFee", p.getInt("overTimeFee"), "mileageMaxNum",
				p.getInt("mileageMaxNum"), "overMileageFee", p.getInt("overMileageFee"), "dayMaxTime",
				p.getInt("dayMaxTime"), "childChairFee", p.getInt("childChair"), "oldChairFee", p.getInt("oldChair"),
				"otherFee", p.getInt("other")), "daysMsg", o("days", "" + days), "countFee", rent, "sumFee", total,
				"chooseService", chosen);
	}

	String insteadBook(Map<String, String> q) throws JSONException {
		JSONObject f = insteadFees.get(num(q.get("isdfId"), 0));
		LocalDateTime from = at(q.get("takeDate"), q.get("takeTime"));
		LocalDateTime to = at(q.get("backDate"), q.get("repayTime"));
		if (f == null || !isMobile(q.get("mobile")) || !isDocument(q.get("idNumber"), q.get("idType")) || from == null
				|| to == null || !to.isAfter(from)) {
			return "证件或者驾照格式有误";
		}
		book("2", q.get("userId"), q.get("mobile"), f.getInt("company"), f.getInt("id"), from, to,
				insteadQuote(q).getInt("sumFee"));
		return "success";
	}

	// ---- airport pick-up (jieji) and drop-off (songji)

	/** The trip fee: the base fee plus the airport's kilometres past the included ones. */
	int tripFee(JSONObject f) throws JSONException {
		JSONObject p = companies.get(f.getInt("company")).getJSONObject("airport");
		int km = airports.get(f.getInt("airport")).getInt("km");
		return f.getInt("fee") + Math.max(0, km - p.getInt("mileageMaxNum")) * p.getInt("overMileageFee");
	}

	List<JSONObject> airportOffers(String kind, String airport, String region) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		JSONObject r = regions.get(num(region, 0)), a = airports.get(num(airport, 0));
		for (JSONObject f : airportFees.values()) {
			if (r != null && a != null && r.getInt("city") == a.getInt("city") && f.getString("kind").equals(kind)
					&& f.getInt("airport") == a.getInt("id")) {
				l.add(f);
			}
		}
		return l;
	}

	JSONObject airportCars(Map<String, String> q, String kind, String airport, String region, String msgKey,
			String listKey) throws JSONException {
		Map<Integer, List<int[]>> byCar = new TreeMap<>();
		for (JSONObject f : airportOffers(kind, airport, region)) {
			byCar.computeIfAbsent(f.getInt("car"), k -> new ArrayList<>())
					.add(new int[] { tripFee(f), f.getInt("company") });
		}
		JSONArray rows = new JSONArray();
		List<JSONObject> models = models(byCar);
		for (JSONObject m : models) {
			rows.put(o("PHOTO", m.get("objPhoto"), "fee", m.get("dayFee"), "objId", m.get("objId"), "objName",
					m.get("objName"), "brandId", m.get("brandId"), "SALOONS", m.get("saloons"), "brandName",
					m.get("brandName"), "TRANS", m.get("trans"), "ENGINE", m.get("engine"), "SEAT", m.get("seat"),
					"countCom", m.get("countCom")));
		}
		return o(msgKey, rows.length() == 0 ? "null" : "success", listKey, rows, "brands", brandsOf(models));
	}

	JSONArray airportCompanies(Map<String, String> q, String kind, String airport, String region) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject f : airportOffers(kind, airport, region)) {
			if (f.getString("car").equals(q.get("objId"))) {
				a.put(o("companyName", companies.get(f.getInt("company")).getString("name"), "ID", f.getInt("id"),
						"FEE", tripFee(f)));
			}
		}
		return a;
	}

	JSONObject airportQuote(Map<String, String> q, String airport, String region, String listKey, String feeKey)
			throws JSONException {
		JSONObject f = airportFees.get(num(q.get("asfId"), 0));
		JSONObject p = companies.get(f.getInt("company")).getJSONObject("airport");
		JSONObject car = car(f.getInt("car"));
		JSONObject a = airports.get(f.getInt("airport")), r = regions.get(num(region, 0));
		return o("carObjList", new JSONArray().put(o("NAME", brandName(car) + car.getString("name"), "TRANS",
				car.getString("trans"), "SALOONS", car.getInt("saloons"), "PHOTO", photo("car" + car.getInt("id")))),
				"shops", shopsOf(f.getInt("company"), a.getString("city"), 0), "fromLeaveName", a.getString("name"),
				"fromTerminalName", r == null ? "" : r.getString("name"),
				listKey, new JSONArray().put(o("ID", f.getInt("id"), "DAY_MAX_TIME", p.getInt("dayMaxTime"), feeKey,
						tripFee(f), "MILEAGE_MAX_NUM", p.getInt("mileageMaxNum"), "OVER_MILEAGE_FEE",
						p.getInt("overMileageFee"), "OVER_TIME_FEE", p.getInt("overTimeFee"))));
	}

	JSONObject airportBook(Map<String, String> q, String type) throws JSONException {
		if (!isMobile(q.get("mobile"))) {
			return o("message", "1012");
		}
		if (!isEmail(q.get("email"))) {
			return o("message", "1013");
		}
		JSONObject f = airportFees.get(num(q.get("asfId"), 0));
		LocalDateTime from = at(q.get("takeDate"), q.get("selfTakeTime"));
		if (f == null || from == null) {
			return o("result", "2001");
		}
		LocalDateTime to = from.plusHours(companies.get(f.getInt("company")).getJSONObject("airport").getInt("dayMaxTime"));
		if (busy(type, null, q.get("mobile").trim(), from, to)) {
			return o("result", "2003");
		}
		book(type, null, q.get("mobile"), f.getInt("company"), f.getInt("id"), from, to, tripFee(f));
		return o("result", "2000");
	}

	// ---- long-term

	/** The monthly fee for a rental of this many months. */
	static int monthFee(JSONObject f, int months) throws JSONException {
		int[] from = { 1, 5, 8, 11, 12, 24, 36 };
		int t = 0;
		while (t + 1 < from.length && months >= from[t + 1]) {
			t++;
		}
		return f.getJSONArray("fees").getInt(t);
	}

	JSONObject monthCars(Map<String, String> q) throws JSONException {
		int months = Math.max(1, num(q.get("rentTime"), 1));
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : monthFees.values()) {
			JSONObject shop = shops.get(f.getInt("shop")), car = car(f.getInt("car"));
			if (shop.getString("city").equals(q.get("takeCityId"))) {
				rows.add(o("photo", photo("car" + car.getInt("id")), "objName", car.getString("name"), "MONTH_FEE",
						monthFee(f, months), "objId", car.getLong("id"), "brandId", car.getLong("brand"), "brandName",
						brandName(car), "TRANS", car.getString("trans"), "ssmfId", f.getString("id"), "SEAT",
						car.getInt("seat")));
			}
		}
		return o("msgLong", rows.isEmpty() ? "null" : "success", "selfFeeMap", o("selfMonthFees", new JSONArray(rows)),
				"brands", brandsOf(rows));
	}

	JSONObject monthQuote(String ssmfId) throws JSONException {
		JSONObject f = monthFees.get(num(ssmfId, 0));
		JSONObject car = car(f.getInt("car"));
		JSONObject p = companies.get(shops.get(f.getInt("shop")).getInt("company")).getJSONObject("month");
		JSONArray fees = f.getJSONArray("fees");
		String[] keys = { "MONTH_FEE", "MONTH_FIVE_FEE", "MONTH_EIGHT_FEE", "MONTH_ELEVN_FEE", "MONTH_ONEYEAR_FEE",
				"MONTH_TWOYEAR_FEE", "MONTH_THREEYEAR_FEE" };
		JSONObject month = o("ssmfId", f.getString("id"));
		for (int i = 0; i < keys.length; i++) {
			month.put(keys[i], fees.getInt(i));
		}
		return o("carMap", o("brandName", brandName(car), "NAME", car.getString("name"), "SALOONS",
				car.getInt("saloons"), "TRANS", car.getString("trans"), "PHOTO", photo("car" + car.getInt("id"))),
				"selfMonthFeeMap", month, "countFee", fees.getInt(0) + p.getInt("insure") + p.getInt("serviceFee"),
				"selfServiceMonthFeeMap", o("INSURE", p.getInt("insure"), "SERVICE_FEE", p.getInt("serviceFee"),
						"ADVANCE_FEE", p.getInt("advanceFee"), "ADVANCE_TYPE", p.getInt("advanceType"),
						"MILEAGE_MAX_NUM", p.getInt("mileageMaxNum"), "OVER_MILEAGE_FEE", p.getInt("overMileageFee")));
	}

	JSONObject monthBook(Map<String, String> q) throws JSONException {
		if (!isMobile(q.get("mobile"))) {
			return o("message", "1012");
		}
		if (!isEmail(q.get("email"))) {
			return o("message", "1013");
		}
		if (!isIdCard(q.get("idNumber"))) {
			return o("message", "1014");
		}
		JSONObject f = monthFees.get(num(q.get("ssmfId"), 0));
		LocalDateTime from = at(q.get("takeDate"), null);
		int months = num(q.get("rentTime"), 0);
		if (f == null || from == null || months < 1) {
			return o("result", "2001");
		}
		LocalDateTime to = from.plusMonths(months);
		if (busy("1", null, q.get("mobile").trim(), from, to)) {
			return o("result", "2003");
		}
		JSONObject p = companies.get(shops.get(f.getInt("shop")).getInt("company"));
		JSONObject m = p.getJSONObject("month");
		// priced as the quote prices it: the first tier, whatever the term
		book("1", null, q.get("mobile"), p.getInt("id"), f.getInt("id"), from, to,
				(f.getJSONArray("fees").getInt(0) + m.getInt("insure") + m.getInt("serviceFee")) * months);
		return o("result", "2000");
	}

	// ---- nearby shops and shake

	JSONObject nearbyShops(Map<String, String> q) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject s : shops.values()) {
			if (s.getString("city").equals(q.get("takeCityId"))) {
				rows.add(o("shopName", shopName(s), "address", s.getString("address"), "shopId", s.getInt("id"), "fix",
						s.getString("fix")));
			}
		}
		return o("data", o("sumPage", pages(rows.size()), "shops", page(rows, q)));
	}

	JSONObject shopCars(Map<String, String> q) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : selfFees.values()) {
			if (f.getString("shop").equals(q.get("takeShopId"))) {
				JSONObject car = car(f.getInt("car"));
				rows.add(o("objPhoto", photo("car" + car.getInt("id")), "objName", car.getString("name"), "avgFee",
						f.getInt("dayFee"), "objId", car.getLong("id"), "ssdfId", f.getLong("id"), "brandName",
						brandName(car), "trans", car.getString("trans"), "engine", car.getString("engine"), "seat",
						car.getInt("seat"), "saloons", car.getInt("saloons")));
			}
		}
		return o("data", o("sumPage", pages(rows.size()), "selfDayFees", page(rows, q)));
	}

	JSONObject shake(Map<String, String> q) throws JSONException {
		List<JSONObject> rows = selfCars(q, null);
		return o("data", rows.isEmpty() ? new JSONObject() : rows.get(random.nextInt(rows.size())));
	}

	// ---- offers

	JSONObject offerRow(JSONObject f) throws JSONException {
		return o("ID", f.getLong("id"), "TITLE", f.getString("title"), "SMALL_IMG", photo("offer" + f.getInt("id")));
	}

	JSONObject offerPage(Map<String, String> q) throws JSONException {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject f : offers.values()) {
			rows.add(offerRow(f));
		}
		int p = Math.max(0, num(q.get("page"), 0));
		return o("msgList", new JSONArray(rows.subList(Math.min(rows.size(), p * PAGE), Math.min(rows.size(), (p + 1) * PAGE))));
	}

	JSONObject offer(String id) throws JSONException {
		JSONObject f = offers.get(num(id, 0));
		return f == null ? new JSONObject() : o("msg", offerRow(f).put("CONTENT", f.getString("content")));
	}

	// ---- orders

	JSONObject myOrders(String userId) throws JSONException {
		JSONObject u = users.get(userId);
		JSONArray a = new JSONArray();
		for (int i = orders.size() - 1; u != null && i >= 0; i--) {
			JSONObject o = orders.get(i);
			if (LISTED.contains(o.getString("type"))
					&& (o.getString("user").equals(userId) || o.getString("mobile").equals(u.getString("mobile")))) {
				a.put(o("ID", o.getString("id"), "ORDER_NUMBER", o.getString("number"), "TYPE", o.getString("type"),
						"STATE", o.getString("state")));
			}
		}
		return a.length() == 0 ? o("msgOrder", "null") : o("msgOrder", "success", "orderList", a);
	}

	JSONObject order(String id) throws JSONException {
		for (JSONObject o : orders) {
			if (o.getString("id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	JSONObject orderDetail(String id) throws JSONException {
		JSONObject o = order(id);
		return o == null ? new JSONObject() : o("fee", o.getString("fee"), "startTime", o.getString("start"), "entTime",
				o.getString("end"), "orderNumber", o.getString("number"), "companyName",
				companies.get(o.getInt("company")).getString("name"));
	}

	JSONObject cancel(String id) throws JSONException {
		JSONObject o = order(id);
		if (o == null || !active(o)) {
			return o("status", "fail");
		}
		o.put("state", "4");
		return o("status", "success");
	}

	// ---- account

	JSONObject user(String nameOrMobile) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("userName").equals(nameOrMobile) || u.getString("mobile").equals(nameOrMobile)) {
				return u;
			}
		}
		return null;
	}

	static boolean isPassword(String v) {
		return v != null && v.length() >= 6 && v.length() <= 20;
	}

	JSONObject login(String uid, String pwd) throws JSONException {
		JSONObject u = user(uid == null ? null : uid.trim());
		if (u == null || !u.getString("pwd").equals(pwd)) {
			return o("message", "1026");
		}
		return o("message", "1025", "userId", u.getString("id"), "sex", u.getString("sex"), "trueName",
				u.getString("trueName"), "userName", u.getString("userName"), "mobile", u.getString("mobile"),
				"email", u.getString("email"));
	}

	/** Sends a code for registration (the number must be new) or for a reset (it must be known). */
	JSONObject sendCode(String mobile, boolean reset) throws JSONException {
		if (!isMobile(mobile)) {
			return o("message", "1012");
		}
		mobile = mobile.trim();
		if (reset && user(mobile) == null) {
			return o("message", "10281");
		}
		if (!reset && user(mobile) != null) {
			return o("message", "1028");
		}
		Long last = smsAt.get(mobile);
		if (last != null && System.currentTimeMillis() - last < 120000) {
			return o("message", "3055");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(mobile, code);
		smsAt.put(mobile, System.currentTimeMillis());
		System.out.println("[SMS to " + mobile + "] 验证码: " + code);
		return o("result", "3053");
	}

	JSONObject register(Map<String, String> q) throws JSONException {
		String mobile = q.get("mobile"), email = q.get("email"), name = q.get("userName");
		String message = !isMobile(mobile) ? "1012" : !isEmail(email) ? "1013"
				: !set(name) || name.trim().length() > 20 || user(name.trim()) != null ? "1001"
				: !isPassword(q.get("pwd")) ? "1002" : user(mobile.trim()) != null ? "1028" : null;
		for (JSONObject u : users.values()) {
			if (message == null && u.getString("email").equalsIgnoreCase(email.trim())) {
				message = "1029";
			}
		}
		if (message == null && !q.get("smsCode").trim().equals(sms.get(mobile.trim()))) {
			message = "3051";
		}
		if (message != null) {
			return o("message", message);
		}
		sms.remove(mobile.trim());
		String id = "" + (users.size() + 1);
		users.put(id, o("id", id, "userName", name.trim(), "pwd", q.get("pwd"), "mobile", mobile.trim(), "email",
				email.trim(), "sex", "", "trueName", ""));
		return o("message", "1030");
	}

	JSONObject resetPassword(Map<String, String> q) throws JSONException {
		String mobile = String.valueOf(q.get("mobile")).trim();
		if (!String.valueOf(q.get("smsCode")).trim().equals(sms.get(mobile))) {
			return o("message", "3051");
		}
		JSONObject u = user(mobile);
		if (u == null || !isPassword(q.get("newPwd"))) {
			return o("message", "10256");
		}
		sms.remove(mobile);
		u.put("pwd", q.get("newPwd"));
		return o("message", "10255");
	}

	JSONObject changePassword(Map<String, String> q) throws JSONException {
		JSONObject u = user(q.get("userName"));
		if (u == null) {
			return o("message", "1026");
		}
		if (!u.getString("pwd").equals(q.get("oldPwd")) || !isPassword(q.get("newPwd"))) {
			return o("message", "10252");
		}
		u.put("pwd", q.get("newPwd"));
		return o("message", "10251");
	}

	JSONObject saveProfile(Map<String, String> q) throws JSONException {
		JSONObject u = user(q.get("userName"));
		if (u == null) {
			u = user(q.get("mobile"));
		}
		if (u == null) {
			return o("message", "1026");
		}
		if (!isMobile(q.get("mobile"))) {
			return o("message", "1012");
		}
		if (!isEmail(q.get("email"))) {
			return o("message", "1013");
		}
		u.put("userName", q.get("userName")).put("sex", q.get("sex")).put("trueName", q.get("trueName"))
				.put("mobile", q.get("mobile").trim()).put("email", q.get("email").trim());
		return o("message", "10257");
	}

	// ---- weather and photos

	JSONObject weather(String city) throws JSONException {
		String name = city == null ? "" : city.trim().replaceAll("市$", "");
		JSONArray days = seed.getJSONObject("weather").optJSONArray(name);
		if (days == null) {
			return o("resultcode", "202", "reason", "查询不到该城市的信息");
		}
		LocalDate today = LocalDate.now();
		// No weather service is asked. The day's row is the day of year modulo the number of rows
		// the seed lists for that city, so a given date always gives the same weather, whatever
		// the real conditions.
		JSONArray w = days.getJSONArray(today.getDayOfYear() % days.length());
		return o("resultcode", "200", "result", o("today", o("date_y",
				today.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), "city", name, "weather", w.getString(0),
				"temperature", w.getString(1), "wind", w.getString(2), "dressing_advice", w.getString(3))));
	}

	/** A placeholder photo: one solid colour per name. */
	static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
		// Not a photo: the hue comes from the low 8 bits of the path's hashCode, so every request
		// for the same path gets the same plain 80 x 60 image, and two different names can share a
		// colour.
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
		for (int y = 0; y < 60; y++) {
			for (int x = 0; x < 80; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
