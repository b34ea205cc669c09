/*
 * Turns each Mapinfo into a row map whose single "text" value stacks name, address, phone and
 * distance on separate lines, and passes those rows to GoodsAdapter. getView then tags each row's
 * route button with the row's position, so a shared click handler can tell which station was
 * chosen.
 */
package com.main.zuyaya;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GoodsAdapter;

import com.example.zuyaya.R;

/** Gas-station rows; each row's route button carries the row's position as its tag. */
public class MapAdapter extends GoodsAdapter {

	public MapAdapter(List<Mapinfo> list, Context context) {
		super(context, rows(list), R.layout.mapinfo, new String[] { "text" }, new int[] { 0, R.id.textView3 });
	}

	private static List<Map<String, Object>> rows(List<Mapinfo> list) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Mapinfo info : list) {
			Map<String, Object> row = new HashMap<String, Object>();
			// Distance is printed as stored, followed by the metre sign.
			row.put("text", info.getName() + "\n" + info.getAddress() + "\n电话：" + info.getPhoneNum() + "\n距离："
					+ info.getDistance() + "米");
			rows.add(row);
		}
		return rows;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// Set on every call because recycled rows would otherwise keep the tag of the position
		// they last showed.
		row.findViewById(R.id.button2).setTag(Integer.valueOf(position));
		return row;
	}
}
