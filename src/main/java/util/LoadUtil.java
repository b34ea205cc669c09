/*
 * Opens a local SQLite database of cities, airports and drop-off regions, filling it from a
 * bundled SQL script the first time. It answers single-value and row-list look-ups through
 * parameterized queries, and each query closes its cursor before returning.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cities, airports and drop-off regions, kept in a SQLite database that is built on first open
 * from assets/zuyaya.sql.
 */
public class LoadUtil {
	private final SQLiteDatabase db;

	public LoadUtil(final Context context) {
		// The version is 1 and onUpgrade is empty, so onCreate runs only when the database file
		// does not exist yet, and script changes reach only fresh installs.
		db = new SQLiteOpenHelper(context, "zuyaya.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase d) {
				try {
					InputStream in = context.getAssets().open("zuyaya.sql");
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					// The bytes are decoded only after the whole file is read, so a multi-byte
					// UTF-8 character is never cut at a buffer edge.
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					in.close();
					// Each statement must end with a semicolon at a line end; the blank piece
					// after the last statement is skipped.
					for (String sql : out.toString("UTF-8").split(";\\s*\n")) {
						if (sql.trim().length() > 0) {
							d.execSQL(sql);
						}
					}
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** The id of a city by its name, or null. */
	public String getcityId1(String cityName) {
		return one("SELECT ID FROM city WHERE NAME = ?", cityName);
	}

	/** The name of a city by its id, or null. */
	public String getcityName(String cityId) {
		return one("SELECT NAME FROM city WHERE ID = ?", cityId);
	}

	private String one(String sql, String arg) {
		// String.valueOf turns a null argument into the text "null", so the bind array never holds
		// null.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(arg) });
		// An empty result gives null; when several rows match, only the first counts.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	/** The same look-up for a located city name, which ends in 市. */
	public String getcityId(String cityName) {
		// For example, "北京市" is looked up as "北京"; a name without the suffix is used unchanged.
		if (cityName != null && cityName.endsWith("市")) {
			cityName = cityName.substring(0, cityName.length() - 1);
		}
		return getcityId1(cityName);
	}

	public List<String> getcityNames() {
		List<String> names = new ArrayList<String>();
		Cursor c = db.rawQuery("SELECT NAME FROM city ORDER BY ID", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	/** The airports of a city, as rows with ID and NAME. */
	public List<HashMap<String, Object>> jiejijic(String cityId) {
		return rows("airport", cityId);
	}

	/** The drop-off regions of a city, as rows with ID and NAME. */
	public List<HashMap<String, Object>> songdadiqu(String cityId) {
		return rows("region", cityId);
	}

	private List<HashMap<String, Object>> rows(String table, String cityId) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		// The table name is joined into the SQL only by the two fixed callers, while the city id
		// is bound as a parameter.
		Cursor c = db.rawQuery("SELECT ID, NAME FROM " + table + " WHERE CITY_ID = ? ORDER BY ID",
				new String[] { String.valueOf(cityId) });
		while (c.moveToNext()) {
			HashMap<String, Object> row = new HashMap<String, Object>();
			row.put("ID", c.getString(0));
			row.put("NAME", c.getString(1));
			list.add(row);
		}
		c.close();
		return list;
	}

	public void closedb() {
		db.close();
	}
}
