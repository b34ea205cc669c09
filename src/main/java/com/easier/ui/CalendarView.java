/*
 * The shown month lives in one Calendar kept on day 1, and the grid adapter derives every cell
 * from it: seven weekday headers, blank cells up to the weekday of day 1, then one cell per day.
 * The arrows move that month and show() refreshes the title, the prompt and the grid. A tapped day
 * cell replaces the selected date string. A tapped half-hour slot in the time list returns the
 * result together with that date. The selected date and the month are separate, so moving months
 * keeps the choice.
 */
package com.easier.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.example.zuyaya.R;

/**
 * Date and time picker. A day is picked in the month grid (today at first), then a time in the
 * list, which returns result code 88888 with "message" (yyyy-MM-dd) and "xuanzheshijian" (HH:mm).
 */
public class CalendarView extends Activity {

	/**
	 * The headers start on Sunday, which matches offset() counting from Calendar.SUNDAY.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Kept on day 1, because offset() reads the weekday of the calendar's current day; adding
	 * months from day 1 stays on day 1.
	 */
	private final Calendar month = Calendar.getInstance(Locale.CHINA);
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * A yyyy-MM-dd string compared as text with each cell's date, so it is highlighted only while
	 * its month is shown.
	 */
	private String selected;
	private TextView dayMessage, chosen;
	private final BaseAdapter days = new BaseAdapter() {
		@Override
		public int getCount() {
			// Example: a 31-day month whose day 1 is a Wednesday gives offset 3 and 7 + 3 + 31 =
			// 41 cells.
			return WEEK.length + offset() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		/** The date of a day cell, or null for the weekday names and the blanks before day 1. */
		@Override
		public Object getItem(int position) {
			// Example with offset 3: position 10 gives day 1, while positions 7 to 9 give days -2
			// to 0 and, like the headers at 0 to 6, return null.
			int day = position - WEEK.length - offset() + 1;
			if (day < 1)
				return null;
			// Works on a copy so that setting the day never moves the shared month off day 1.
			Calendar c = (Calendar) month.clone();
			c.set(Calendar.DAY_OF_MONTH, day);
			return format.format(c.getTime());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their old text and colours, so every property is set again
			// below.
			TextView cell = convertView == null ? new TextView(CalendarView.this) : (TextView) convertView;
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, 12, 0, 12);
			String date = (String) getItem(position);
			// substring(8) takes the day after the second dash, and parsing it drops the leading
			// zero, so 05 shows as 5.
			cell.setText(position < WEEK.length ? WEEK[position] : date == null ? "" : String.valueOf(Integer.parseInt(date.substring(8))));
			boolean on = date != null && date.equals(selected);
			cell.setBackgroundColor(on ? getResources().getColor(R.color.calendar_zhe_day) : Color.TRANSPARENT);
			cell.setTextColor(on ? Color.WHITE : Color.BLACK);
			return cell;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_main);
		// Starts on today, so picking a time without tapping a day returns today's date.
		selected = format.format(new Date());
		month.set(Calendar.DAY_OF_MONTH, 1);
		((TextView) findViewById(R.id.today_message)).setText("今天 " + selected);
		dayMessage = (TextView) findViewById(R.id.day_message);
		chosen = (TextView) findViewById(R.id.xuanzheshijian);
		findViewById(R.id.riqixuanzhe_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				show();
			}
		});
		findViewById(R.id.right_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				show();
			}
		});
		GridView grid = (GridView) findViewById(R.id.calendar_main);
		grid.setAdapter(days);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header and blank cells return null and are ignored, leaving the selection
				// unchanged.
				if (days.getItem(position) != null) {
					selected = (String) days.getItem(position);
					show();
				}
			}
		});
		final List<String> times = new ArrayList<String>();
		// Steps of 30 minutes give 48 slots from 00:00 to 23:30, for example m = 90 gives 01:30;
		// Locale.US keeps the digits ASCII.
		for (int m = 0; m < 24 * 60; m += 30)
			times.add(String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
		ListView list = (ListView) findViewById(R.id.listview_shijian);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.shijianxuanzherow, R.id.shijianxuanzhe_row, times));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("message", selected);
				data.putExtra("xuanzheshijian", times.get(position));
				// Callers recognise the pick by result code 88888 rather than RESULT_OK.
				setResult(88888, data);
				finish();
			}
		});
		show();
	}

	private int offset() {
		// DAY_OF_WEEK runs from 1 for Sunday, so a Wednesday day 1 (4) gives 3 leading blanks, and
		// a Sunday gives none.
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	private void show() {
		dayMessage.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		chosen.setText("已选 " + selected + "，请选择时间");
		// Makes the grid call getCount again, so a month with a different length or start day gets
		// the right number of cells.
		days.notifyDataSetChanged();
	}
}
