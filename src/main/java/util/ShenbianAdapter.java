/*
 * Reuses GoodsAdapter for the nearby screen with the same keys and image handling; only the row
 * layout and its view ids differ.
 */
package util;

import android.content.Context;

import java.util.List;
import java.util.Map;

import com.example.zuyaya.R;

/** The nearby screen's car rows, shown as GoodsAdapter shows them. */
public class ShenbianAdapter extends GoodsAdapter {

	public ShenbianAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.shenbiansousuorow, KEYS, new int[] { R.id.shenbian_tripImg,
				R.id.shenbian_tripname, R.id.shenbian_triptype, R.id.shenbian_tripjiage,
				R.id.shenbian_tripshuliang });
	}
}
