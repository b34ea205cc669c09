/*
 * Configures GoodsAdapter for the youhuirow layout over rows of maps, naming the "title" key and
 * two view ids, the picture first and then the name.
 */
package com.main.zuyaya;

import android.content.Context;

import java.util.List;
import java.util.Map;

import util.GoodsAdapter;

import com.example.zuyaya.R;

/** Offer rows: the ImageURL picture, loaded in the background, and the title. resh appends a page. */
public class ListViewAdapter1 extends GoodsAdapter {

	public ListViewAdapter1(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.youhuirow, new String[] { "title" },
				new int[] { R.id.youhui_tripImg, R.id.youhui_tripname });
	}
}
