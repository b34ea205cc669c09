/*
 * call is the single request path. It builds the URL from the server address and the method name,
 * sends a GET, reads the whole reply as UTF-8 and parses it into a JSONObject. Every public method
 * except getimage only fixes the path, the parameter names and their order. getimage instead reads
 * a bitmap from an absolute URL. Calls block on network I/O, so they must run off the main thread,
 * as youhuixiangq does, and failures surface as JSONException from the parse rather than as
 * IOException.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Client of the rental server. Each method sends its arguments as named query parameters on a
 * path named after the method and returns the parsed JSON reply. The server's address is the
 * system property zuyaya.server.
 */
public class ConnectWeb {

	public ConnectWeb() {
	}

	/**
	 * args must alternate name and value; an odd count throws ArrayIndexOutOfBoundsException while
	 * the URL is built.
	 */
	private JSONObject call(String method, Object... args) throws JSONException {
		String body = "";
		try {
			// The property is read on every call, so a changed value applies from the next
			// request; without it, requests go to the loopback default.
			StringBuilder url = new StringBuilder(System.getProperty("zuyaya.server", "http://127.0.0.1:8080"));
			url.append('/').append(method);
			for (int i = 0; i < args.length; i += 2) {
				// Only values are URL-encoded, as UTF-8; names are appended as given.
				// String.valueOf turns an int into decimal text and a null into "null". Example:
				// call("x", "a", "b c", "n", 3) requests <server>/x?a=b+c&n=3.
				url.append(i == 0 ? '?' : '&').append(args[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(args[i + 1]), "UTF-8"));
			}
			// HttpURLConnection sends a GET unless told otherwise; nothing here writes a body.
			HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
			// Connecting waits up to 5 s and each read up to 15 s; a timeout is an IOException, so
			// it ends in the empty-body path.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			// For an HTTP status of 400 or above, getInputStream throws, so error replies are
			// never parsed.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
			// blocks rather than returning 0.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the response headers name.
			body = out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An unreachable server leaves the body empty, which fails here as a JSONException.
		return new JSONObject(body);
	}

	/**
	 * Independent of call: opens the given absolute URL with no timeouts set here and decodes it.
	 * Returns null on I/O failure or when decodeStream cannot read the data as an image.
	 */
	public Bitmap getimage(String url) throws JSONException {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends uid then pwd as URL-encoded query values.
	 */
	public JSONObject delu(String uid, String pwd) throws JSONException {
		return call("delu", "uid", uid, "pwd", pwd);
	}

	/**
	 * Five values in the order mobile, email, pwd, smsCode, userName, the same as the parameter
	 * list.
	 */
	public JSONObject zhuche(String mobile, String email, String pwd, String smsCode, String userName) throws JSONException {
		return call("zhuche", "mobile", mobile, "email", email, "pwd", pwd, "smsCode", smsCode, "userName", userName);
	}

	/**
	 * The mobile value is the only parameter.
	 */
	public JSONObject shoujihao(String mobile) throws JSONException {
		return call("shoujihao", "mobile", mobile);
	}

	/**
	 * Same single mobile parameter as shoujihao; only the path differs.
	 */
	public JSONObject shoujihao1(String mobile) throws JSONException {
		return call("shoujihao1", "mobile", mobile);
	}

	/**
	 * The query order is smsCode, newPwd, mobile, which is the argument order.
	 */
	public JSONObject zhaohuimima(String smsCode, String newPwd, String mobile) throws JSONException {
		return call("zhaohuimima", "smsCode", smsCode, "newPwd", newPwd, "mobile", mobile);
	}

	/**
	 * Sends userName, oldPwd and newPwd as given.
	 */
	public JSONObject xiugaimima(String userName, String oldPwd, String newPwd) throws JSONException {
		return call("xiugaimima", "userName", userName, "oldPwd", oldPwd, "newPwd", newPwd);
	}

	/**
	 * Five text fields; any null among them goes out as the literal text "null".
	 */
	public JSONObject xiugaimima1(String userName, String sex, String trueName, String mobile, String email) throws JSONException {
		return call("xiugaimima1", "userName", userName, "sex", sex, "trueName", trueName, "mobile", mobile, "email", email);
	}

	/**
	 * cityName is UTF-8 encoded, so non-ASCII names arrive as percent escapes.
	 */
	public JSONObject gettianqi(String cityName) throws JSONException {
		return call("gettianqi", "cityName", cityName);
	}

	/**
	 * page is sent as decimal text. Empty filter strings still appear with no value, for example
	 * brandId=.
	 */
	public JSONObject getPopList1(String takeCityId, String takeDate, String backCityId, String backDate, int page,
			String brandId, String type, String trans, String seat, String minFee, String maxFee) throws JSONException {
		return call("getPopList1", "takeCityId", takeCityId, "takeDate", takeDate, "backCityId", backCityId,
				"backDate", backDate, "page", page, "brandId", brandId, "type", type, "trans", trans, "seat", seat,
				"minFee", minFee, "maxFee", maxFee);
	}

	/**
	 * The same parameters as getPopList1, with brandName appended last.
	 */
	public JSONObject getPopList3(String takeCityId, String takeDate, String backCityId, String backDate, int page,
			String brandId, String type, String trans, String seat, String minFee, String maxFee, String brandName)
			throws JSONException {
		return call("getPopList3", "takeCityId", takeCityId, "takeDate", takeDate, "backCityId", backCityId,
				"backDate", backDate, "page", page, "brandId", brandId, "type", type, "trans", trans, "seat", seat,
				"minFee", minFee, "maxFee", maxFee, "brandName", brandName);
	}

	/**
	 * The unfiltered form: cities, dates and page only.
	 */
	public JSONObject getPopList(String takeCityId, String takeDate, String backCityId, String backDate, int page)
			throws JSONException {
		return call("getPopList", "takeCityId", takeCityId, "takeDate", takeDate, "backCityId", backCityId,
				"backDate", backDate, "page", page);
	}

	/**
	 * Adds both times and objId to the city and date parameters; times travel apart from dates.
	 */
	public JSONObject getListmendian(String takeCityId, String takeDate, String selfTakeTime, String backCityId,
			String backDate, String selfRepayTime, String objId) throws JSONException {
		return call("getListmendian", "takeCityId", takeCityId, "takeDate", takeDate, "selfTakeTime", selfTakeTime,
				"backCityId", backCityId, "backDate", backDate, "selfRepayTime", selfRepayTime, "objId", objId);
	}

	/**
	 * The seven int options go out as decimal text; for example, gps 1 becomes gps=1.
	 */
	public JSONObject getListdingdang(String repayShopId, String takeDate, String selfTakeTime, String takeShopId,
			String backDate, String selfRepayTime, String objId, String ssdfId, int gps, int childChair, int oldChair,
			int exemptCompensation, int exclusiveOfMileage, int comeSend, int comeTake) throws JSONException {
		return call("getListdingdang", "repayShopId", repayShopId, "takeDate", takeDate, "selfTakeTime", selfTakeTime,
				"takeShopId", takeShopId, "backDate", backDate, "selfRepayTime", selfRepayTime, "objId", objId,
				"ssdfId", ssdfId, "gps", gps, "childChair", childChair, "oldChair", oldChair,
				"exemptCompensation", exemptCompensation, "exclusiveOfMileage", exclusiveOfMileage,
				"comeSend", comeSend, "comeTake", comeTake);
	}

	/**
	 * Twenty-four parameters; the query keeps exactly these names in this order, ending with
	 * userId.
	 */
	public JSONObject zijiadingdanqued(String name, String sex, String mobile, String email, String idNumber,
			String idType, String licence, String takeShopId, String takeDate, String selfTakeTime, String repayShopId,
			String backDate, String selfRepayTime, String objId, String ssdfId, String invoice, int gps, int childChair,
			int oldChair, int exemptCompensation, int exclusiveOfMileage, int comeSend, int comeTake, String userId)
			throws JSONException {
		return call("zijiadingdanqued", "name", name, "sex", sex, "mobile", mobile, "email", email,
				"idNumber", idNumber, "idType", idType, "licence", licence, "takeShopId", takeShopId,
				"takeDate", takeDate, "selfTakeTime", selfTakeTime, "repayShopId", repayShopId, "backDate", backDate,
				"selfRepayTime", selfRepayTime, "objId", objId, "ssdfId", ssdfId, "invoice", invoice, "gps", gps,
				"childChair", childChair, "oldChair", oldChair, "exemptCompensation", exemptCompensation,
				"exclusiveOfMileage", exclusiveOfMileage, "comeSend", comeSend, "comeTake", comeTake, "userId", userId);
	}

	/**
	 * Uses a single cityId in place of take and back cities, with the same filters as getPopList1.
	 */
	public JSONObject daijiagetPopList1(String cityId, String takeDate, String backDate, int page, String brandId,
			String type, String trans, String seat, String minFee, String maxFee) throws JSONException {
		return call("daijiagetPopList1", "cityId", cityId, "takeDate", takeDate, "backDate", backDate, "page", page,
				"brandId", brandId, "type", type, "trans", trans, "seat", seat, "minFee", minFee, "maxFee", maxFee);
	}

	/**
	 * The unfiltered counterpart of daijiagetPopList1.
	 */
	public JSONObject daijiagetPopList(String cityId, String takeDate, String backDate, int page) throws JSONException {
		return call("daijiagetPopList", "cityId", cityId, "takeDate", takeDate, "backDate", backDate, "page", page);
	}

	/**
	 * Sends takeTime and repayTime next to the dates; no return city is sent.
	 */
	public JSONObject daijiagetListmendian(String cityId, String takeDate, String takeTime, String repayTime,
			String backDate, String objId) throws JSONException {
		return call("daijiagetListmendian", "cityId", cityId, "takeDate", takeDate, "takeTime", takeTime,
				"repayTime", repayTime, "backDate", backDate, "objId", objId);
	}

	/**
	 * The query name here is isdfId, unlike the ssdfId of the self-drive calls.
	 */
	public JSONObject getdaijiaListdingdang(String cityId, String takeDate, String takeTime, String backDate,
			String objId, String isdfId, String repayTime, int exclusiveOfMileage, int oldChair, int childChair)
			throws JSONException {
		return call("getdaijiaListdingdang", "cityId", cityId, "takeDate", takeDate, "takeTime", takeTime,
				"backDate", backDate, "objId", objId, "isdfId", isdfId, "repayTime", repayTime,
				"exclusiveOfMileage", exclusiveOfMileage, "oldChair", oldChair, "childChair", childChair);
	}

	/**
	 * Three Java parameters go out under other names: oldSeat as oldChair, noMileage as
	 * exclusiveOfMileage and childSeat as childChair. sumFee is sent as decimal text.
	 */
	public JSONObject daijiadingdq(String name, String sex, String mobile, String email, String pickupAddress,
			String cityId, String takeDate, String takeTime, String backDate, String repayTime, String objId,
			int sumFee, int oldSeat, int noMileage, int childSeat, String invoice, String idNumber, String idType,
			String isdfId, String userId) throws JSONException {
		return call("daijiadingdq", "name", name, "sex", sex, "mobile", mobile, "email", email,
				"pickupAddress", pickupAddress, "cityId", cityId, "takeDate", takeDate, "takeTime", takeTime,
				"backDate", backDate, "repayTime", repayTime, "objId", objId, "sumFee", sumFee, "oldChair", oldSeat,
				"exclusiveOfMileage", noMileage, "childChair", childSeat, "invoice", invoice, "idNumber", idNumber,
				"idType", idType, "isdfId", isdfId, "userId", userId);
	}

	/**
	 * leave and terminal follow the time, sent as given.
	 */
	public JSONObject getjiejiPopList(String takeCityId, String takeDate, String selfTakeTime, String leave,
			String terminal) throws JSONException {
		return call("getjiejiPopList", "takeCityId", takeCityId, "takeDate", takeDate, "selfTakeTime", selfTakeTime,
				"leave", leave, "terminal", terminal);
	}

	/**
	 * Only terminal, leave and objId; no city or date.
	 */
	public JSONObject rentetiaListmendian(String terminal, String leave, String objId) throws JSONException {
		return call("rentetiaListmendian", "terminal", terminal, "leave", leave, "objId", objId);
	}

	/**
	 * The parameters of getjiejiPopList plus asfId.
	 */
	public JSONObject getjiejiListdingdang(String takeCityId, String takeDate, String selfTakeTime, String leave,
			String terminal, String asfId) throws JSONException {
		return call("getjiejiListdingdang", "takeCityId", takeCityId, "takeDate", takeDate,
				"selfTakeTime", selfTakeTime, "leave", leave, "terminal", terminal, "asfId", asfId);
	}

	/**
	 * Sends selfTakeTime before takeDate; the order only changes the query text.
	 */
	public JSONObject jiejidingdq(String name, String sex, String mobile, String email, String selfTakeTime,
			String takeDate, String address, String flightNumber, String asfId) throws JSONException {
		return call("jiejidingdq", "name", name, "sex", sex, "mobile", mobile, "email", email,
				"selfTakeTime", selfTakeTime, "takeDate", takeDate, "address", address, "flightNumber", flightNumber,
				"asfId", asfId);
	}

	/**
	 * The same parameter set as getjiejiPopList, on its own path.
	 */
	public JSONObject getsongjiPopList(String takeCityId, String takeDate, String selfTakeTime, String leave,
			String terminal) throws JSONException {
		return call("getsongjiPopList", "takeCityId", takeCityId, "takeDate", takeDate, "selfTakeTime", selfTakeTime,
				"leave", leave, "terminal", terminal);
	}

	/**
	 * The same shape as rentetiaListmendian.
	 */
	public JSONObject mivezaListmendian(String terminal, String leave, String objId) throws JSONException {
		return call("mivezaListmendian", "terminal", terminal, "leave", leave, "objId", objId);
	}

	/**
	 * Mirrors getjiejiListdingdang's names and order.
	 */
	public JSONObject getsongjiListdingdang(String takeCityId, String takeDate, String selfTakeTime, String leave,
			String terminal, String asfId) throws JSONException {
		return call("getsongjiListdingdang", "takeCityId", takeCityId, "takeDate", takeDate,
				"selfTakeTime", selfTakeTime, "leave", leave, "terminal", terminal, "asfId", asfId);
	}

	/**
	 * Mirrors jiejidingdq's names and order.
	 */
	public JSONObject songjidingdq(String name, String sex, String mobile, String email, String selfTakeTime,
			String takeDate, String address, String flightNumber, String asfId) throws JSONException {
		return call("songjidingdq", "name", name, "sex", sex, "mobile", mobile, "email", email,
				"selfTakeTime", selfTakeTime, "takeDate", takeDate, "address", address, "flightNumber", flightNumber,
				"asfId", asfId);
	}

	/**
	 * rentTime is an int sent as decimal text.
	 */
	public JSONObject changqigetPopList(String takeCityId, String takeDate, int rentTime) throws JSONException {
		return call("changqigetPopList", "takeCityId", takeCityId, "takeDate", takeDate, "rentTime", rentTime);
	}

	/**
	 * A single ssmfId parameter.
	 */
	public JSONObject getchangqiListdingdang(String ssmfId) throws JSONException {
		return call("getchangqiListdingdang", "ssmfId", ssmfId);
	}

	/**
	 * rentTime and countFee are ints; the rest are strings sent as given.
	 */
	public JSONObject changqidingdanqued(String name, String sex, String mobile, String email, String idNumber,
			String licence, String head, String takeDate, String objId, String ssmfId, int rentTime, int countFee)
			throws JSONException {
		return call("changqidingdanqued", "name", name, "sex", sex, "mobile", mobile, "email", email,
				"idNumber", idNumber, "licence", licence, "head", head, "takeDate", takeDate, "objId", objId,
				"ssmfId", ssmfId, "rentTime", rentTime, "countFee", countFee);
	}

	/**
	 * Only takeCityId and page.
	 */
	public JSONObject shenbiangetPopList(String takeCityId, int page) throws JSONException {
		return call("shenbiangetPopList", "takeCityId", takeCityId, "page", page);
	}

	/**
	 * Keyed by takeShopId rather than a city; the times come before the dates in the query.
	 */
	public JSONObject shenbiangetPopList1(String selfTakeTime, String selfRepayTime, String takeShopId,
			String takeDate, String backDate, int page) throws JSONException {
		return call("shenbiangetPopList1", "selfTakeTime", selfTakeTime, "selfRepayTime", selfRepayTime,
				"takeShopId", takeShopId, "takeDate", takeDate, "backDate", backDate, "page", page);
	}

	/**
	 * The same six values that zijiazuche passes to zijiasous, without the city names.
	 */
	public JSONObject getyaoche(String takeCityId, String takeDate, String selfTakeTime, String backCityId,
			String backDate, String selfRepayTime) throws JSONException {
		return call("getyaoche", "takeCityId", takeCityId, "takeDate", takeDate, "selfTakeTime", selfTakeTime,
				"backCityId", backCityId, "backDate", backDate, "selfRepayTime", selfRepayTime);
	}

	/**
	 * A page number is the only parameter.
	 */
	public JSONObject getListyouhui(int page) throws JSONException {
		return call("getListyouhui", "page", page);
	}

	/**
	 * youhuixiangq reads the "msg" object of this reply for TITLE, CONTENT and SMALL_IMG.
	 */
	public JSONObject getyouhuixiangq(String id) throws JSONException {
		return call("getyouhuixiangq", "id", id);
	}

	/**
	 * With no arguments, the URL carries no query string at all.
	 */
	public JSONObject getbanben() throws JSONException {
		return call("getbanben");
	}

	/**
	 * A single userId parameter.
	 */
	public JSONObject getmylistdingdan(String userId) throws JSONException {
		return call("getmylistdingdan", "userId", userId);
	}

	/**
	 * A single orderId parameter.
	 */
	public JSONObject getmylistdingdanxq(String orderId) throws JSONException {
		return call("getmylistdingdanxq", "orderId", orderId);
	}

	/**
	 * A single orderId parameter, on its own path.
	 */
	public JSONObject getmylistquxiaodingdanxq(String orderId) throws JSONException {
		return call("getmylistquxiaodingdanxq", "orderId", orderId);
	}
}
