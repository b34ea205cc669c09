/*
 * Turns one dictation result into text by joining the first candidate word of each slot in order,
 * so slots "a" and "b" give "ab".
 */
package util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/** Joins the first candidate word of each slot of a dictation result {"ws":[{"cw":[{"w":..}]}]}. */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray ws = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < ws.length(); i++) {
				JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
				text.append(cw.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			// On malformed input, the text gathered before the failure is returned.
			e.printStackTrace();
		}
		return text.toString();
	}
}
