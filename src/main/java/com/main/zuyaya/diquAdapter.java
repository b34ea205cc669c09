package com.main.zuyaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import com.example.zuyaya.R;

/** Airport or region rows showing each row's NAME. */
public class diquAdapter extends BaseAdapter {

	private final Context context;
	private final List<HashMap<String, Object>> list;

	public diquAdapter(Context context, List<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.songdadiqurow, parent, false);
		((TextView) convertView.findViewById(R.id.songdadiqu_tripname)).setText(String.valueOf(list.get(position).get("NAME")));
		return convertView;
	}
}
