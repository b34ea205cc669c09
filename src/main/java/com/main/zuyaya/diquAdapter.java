/*
 * Adapts region rows to GoodsAdapter using the layout songdadiqurow and the "NAME" value.
 */
package com.main.zuyaya;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.GoodsAdapter;

import com.example.zuyaya.R;

/** Airport or region rows showing each row's NAME. */
public class diquAdapter extends GoodsAdapter {

	public diquAdapter(Context context, List<HashMap<String, Object>> list) {
		// The ArrayList copy fits the HashMap list to the expected type; it is shallow, so later
		// changes to the caller's list are not seen.
		super(context, new ArrayList<Map<String, Object>>(list), R.layout.songdadiqurow, new String[] { "NAME" },
				new int[] { 0, R.id.songdadiqu_tripname });
	}
}
