/*
 * Four result-returning pickers feed a search form: TestListActivity for each city, and
 * CalendarView for each date and time. Each picker starts with its own request code, so
 * onActivityResult knows which pair of fields to fill. Cities show a name and carry the server id
 * in the view's tag; dates and times are plain text. The start button checks that pick-up is not
 * after return, then passes ids, dates, times and city names to zijiasous as extras.
 */
package com.selritec.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.easier.ui.CalendarView;
import com.example.zuyaya.R;
import com.wanry.TestListActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import util.LoadUtil;

/**
 * Self-drive search form: pick-up and return city, date and time, then the car list (zijiasous).
 * A city's id is kept as its TextView's tag.
 */
public class zijiazuche extends Activity {
	/**
	 * Request codes only need to differ from one another. QUCHE_CITY equals the value the city
	 * picker returns as its result code, but onActivityResult tests the result code and the
	 * request code separately.
	 */
	private static final int QUCHE_CITY = 43433, HAICHE_CITY = 43434, QUCHE_DATE = 88888, HAICHE_DATE = 55666;
	private TextView quchechengs, haichechengs, qucheriqi, qucheshijian, haicheriqi, haicheshijian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zijiazhuche2);
		quchechengs = (TextView) findViewById(R.id.selritec_quchechengs);
		haichechengs = (TextView) findViewById(R.id.selritec_haichechengs);
		qucheriqi = (TextView) findViewById(R.id.zijiazuche_qucheriqi);
		qucheshijian = (TextView) findViewById(R.id.zijiazuche_qucheshijian);
		haicheriqi = (TextView) findViewById(R.id.zijiazuche_haicheriqi);
		haicheshijian = (TextView) findViewById(R.id.zijiazuche_haicheshijian);
		// Defaults: Beijing (id 52), pick-up tomorrow, return three days from now.
		quchechengs.setTag("52");
		haichechengs.setTag("52");
		// yyyy-MM-dd with zero padding makes string order equal date order, which the comparison
		// in sousuo relies on.
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		qucheriqi.setText(day.format(c.getTime()));
		// c was already moved one day ahead, so adding 2 lands on today + 3; Calendar carries over
		// month and year ends. The time fields keep the layout's text until a date pick returns.
		c.add(Calendar.DATE, 2);
		haicheriqi.setText(day.format(c.getTime()));
		quchechengs.setOnClickListener(pick(TestListActivity.class, QUCHE_CITY));
		haichechengs.setOnClickListener(pick(TestListActivity.class, HAICHE_CITY));
		findViewById(R.id.zijiarilishijian).setOnClickListener(pick(CalendarView.class, QUCHE_DATE));
		findViewById(R.id.zijiahaicherilishijian).setOnClickListener(pick(CalendarView.class, HAICHE_DATE));
		findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.zijiazuche_kaishi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sousuo();
			}
		});
	}

	/**
	 * Builds a click listener that opens picker for a result; requestCode is how onActivityResult
	 * tells the pick-up side from the return side.
	 */
	private View.OnClickListener pick(final Class<?> picker, final int requestCode) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(zijiazuche.this, picker), requestCode);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the result code and the request code must match. A back press in a picker returns
		// RESULT_CANCELED, so it falls through, changes nothing and never reads data, which may
		// then be null. The CalendarView branch fills the chosen side's date from "message" and
		// its time from "xuanzheshijian".
		if (resultCode == 43433 && (requestCode == QUCHE_CITY || requestCode == HAICHE_CITY)) {
			String name = data.getStringExtra("cityName");
			LoadUtil loadUtil = new LoadUtil(this);
			// The returned name is looked up again in the local city table. When no id comes back,
			// the view keeps its previous name and tag together, so text and id never disagree.
			String id = loadUtil.getcityId1(name);
			// The database is closed straight after the single lookup; each result opens a fresh
			// LoadUtil.
			loadUtil.closedb();
			if (id != null) {
				TextView city = requestCode == QUCHE_CITY ? quchechengs : haichechengs;
				city.setText(name);
				city.setTag(id);
			}
		} else if (resultCode == 88888 && (requestCode == QUCHE_DATE || requestCode == HAICHE_DATE)) {
			(requestCode == QUCHE_DATE ? qucheriqi : haicheriqi).setText(data.getStringExtra("message"));
			(requestCode == QUCHE_DATE ? qucheshijian : haicheshijian).setText(data.getStringExtra("xuanzheshijian"));
		}
	}

	/**
	 * Validates the form and, on success, starts zijiasous with every field as an extra.
	 */
	private void sousuo() {
		String takeDate = qucheriqi.getText().toString(), selfTakeTime = qucheshijian.getText().toString();
		String backDate = haicheriqi.getText().toString(), selfRepayTime = haicheshijian.getText().toString();
		// Compares the text "date time" of both ends; this orders correctly only while both times
		// share the same zero-padded format. Example: pick-up at 09:00 and return at 08:00 on the
		// same day compares greater than 0, so the toast shows and nothing starts. Equal values
		// pass.
		if ((takeDate + " " + selfTakeTime).compareTo(backDate + " " + selfRepayTime) > 0) {
			Toast.makeText(this, "取车日期不能够大于还车日期!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both tags are Strings set in onCreate or by onActivityResult, so the casts hold and the
		// ids are never null.
		Intent intent = new Intent(this, zijiasous.class);
		intent.putExtra("takeCityId", (String) quchechengs.getTag());
		intent.putExtra("takeDate", takeDate);
		intent.putExtra("selfTakeTime", selfTakeTime);
		intent.putExtra("backCityId", (String) haichechengs.getTag());
		intent.putExtra("backDate", backDate);
		intent.putExtra("selfRepayTime", selfRepayTime);
		// The display names go out as well, under quchecs and haichecs, next to the ids.
		intent.putExtra("quchecs", quchechengs.getText().toString());
		intent.putExtra("haichecs", haichechengs.getText().toString());
		startActivity(intent);
	}
}
