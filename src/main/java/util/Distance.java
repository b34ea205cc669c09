/*
 * Converts two longitude/latitude pairs in degrees to a great-circle distance with the haversine
 * formula, returning either a number or text with one decimal.
 */
package util;

import java.util.Locale;

public class Distance {

	private static final double EARTH_RADIUS = 6378.137;

	/** Great-circle distance between two points in km, as text with one decimal. */
	public static String getDistance(double lon1, double lat1, double lon2, double lat2) {
		// Locale.US keeps the decimal separator a dot on every device locale.
		return String.format(Locale.US, "%.1f", km(lon1, lat1, lon2, lat2));
	}

	/** Great-circle distance between two points in km. */
	public static double km(double lon1, double lat1, double lon2, double lat2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// a and b are the latitude and longitude differences in radians, and s is the central
		// angle; one degree of longitude on the equator gives s ≈ 0.01745 and 111.3 km.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * EARTH_RADIUS;
	}
}
