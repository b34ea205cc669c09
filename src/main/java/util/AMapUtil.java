/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone, with a new
 * formatter on every call.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AMapUtil {

	public static String convertToTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
