/*
 * Reuses GoodsAdapter with a store row layout that has no image: the zero first id skips the image
 * step, and the type and money keys carry the address and the distance.
 */
package util;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.example.zuyaya.R;

/** Store rows: name, address (type) and distance (money). resh appends a page. */
public class MendianAdapter extends GoodsAdapter {

	public MendianAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.shenbianmendianrow, new String[] { "name", "type", "money" },
				new int[] { 0, R.id.shenbianmendian_tripname, R.id.shenbianmendian_dizhi,
						R.id.shenbianmendian_juli });
	}
}
