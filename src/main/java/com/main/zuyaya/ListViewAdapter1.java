package com.main.zuyaya;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import util.AsyncBitmapLoader;
import util.AsyncBitmapLoader.ImageCallBack;

import com.example.zuyaya.R;

/** Offer rows: the ImageURL picture, loaded in the background, and the title. resh appends a page. */
public class ListViewAdapter1 extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;
	private final AsyncBitmapLoader loader = new AsyncBitmapLoader();

	public ListViewAdapter1(Context context, List<Map<String, Object>> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.youhuirow, parent, false);
		Map<String, Object> row = list.get(position);
		((TextView) convertView.findViewById(R.id.youhui_tripname)).setText(String.valueOf(row.get("title")));
		ImageView img = (ImageView) convertView.findViewById(R.id.youhui_tripImg);
		img.setImageResource(R.drawable.ic_launcher);
		final Object url = row.get("ImageURL");
		img.setTag(url);
		if (url != null) {
			Bitmap bitmap = loader.loadBitmap(img, url.toString(), new ImageCallBack() {
				@Override
				public void imageLoad(ImageView imageView, Bitmap bitmap) {
					if (url.equals(imageView.getTag()))
						imageView.setImageBitmap(bitmap);
				}
			});
			if (bitmap != null)
				img.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
