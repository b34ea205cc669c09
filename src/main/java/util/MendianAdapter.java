package util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.example.zuyaya.R;

/** Store rows: name, address (type) and distance (money). resh appends a page. */
public class MendianAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;

	public MendianAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = new ArrayList<Map<String, Object>>(list);
	}

	public void resh(List<Map<String, Object>> page) {
		list.addAll(page);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.shenbianmendianrow, parent, false);
		Map<String, Object> row = list.get(position);
		((TextView) convertView.findViewById(R.id.shenbianmendian_tripname)).setText(String.valueOf(row.get("name")));
		((TextView) convertView.findViewById(R.id.shenbianmendian_dizhi)).setText(String.valueOf(row.get("type")));
		((TextView) convertView.findViewById(R.id.shenbianmendian_juli)).setText(String.valueOf(row.get("money")));
		return convertView;
	}
}
