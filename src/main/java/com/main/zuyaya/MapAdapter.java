package com.main.zuyaya;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.example.zuyaya.R;

/** Gas-station rows; each row's route button carries the row's position as its tag. */
public class MapAdapter extends BaseAdapter {

	private final List<Mapinfo> list;
	private final Context context;

	public MapAdapter(List<Mapinfo> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.mapinfo, parent, false);
		Mapinfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.textView3)).setText(info.getName() + "\n" + info.getAddress()
				+ "\n电话：" + info.getPhoneNum() + "\n距离：" + info.getDistance() + "米");
		convertView.findViewById(R.id.button2).setTag(Integer.valueOf(position));
		return convertView;
	}
}
