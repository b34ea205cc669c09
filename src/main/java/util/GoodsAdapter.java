/*
 * Fills list rows from maps, putting each key's value into a TextView and, when the layout has an
 * image view, loading the ImageURL value through AsyncBitmapLoader. The constructor copies the
 * list it is given, so resh appends pages to the adapter's own copy and then refreshes the view.
 * Subclasses reuse getView by passing their own layout, keys and view ids.
 */
package util;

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

import com.example.zuyaya.R;

import util.AsyncBitmapLoader.ImageCallBack;

/** Car rows: image from ImageURL, then name, type, money and shuliang. resh appends a page. */
public class GoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;
	private final int layout;
	private final int[] ids;
	private final String[] keys;
	private final AsyncBitmapLoader loader = new AsyncBitmapLoader();
	static final String[] KEYS = { "name", "type", "money", "shuliang" };

	public GoodsAdapter(Context context, List<Map<String, Object>> list) {
		this(context, list, R.layout.daijiasousrow, KEYS, new int[] { R.id.daijiasous_tripImg,
				R.id.daijiasous_tripname, R.id.daijiasous_triptype, R.id.daijiasous_tripjiage,
				R.id.daijiasous_tripshuliang });
	}

	/** ids[0] is the ImageView for ImageURL (0 for none); ids[i + 1] shows keys[i]. */
	protected GoodsAdapter(Context context, List<Map<String, Object>> list, int layout, String[] keys, int[] ids) {
		this.context = context;
		// Because of the copy, later changes to the caller's list never reach the adapter; only
		// resh adds rows.
		this.list = new ArrayList<Map<String, Object>>(list);
		this.layout = layout;
		this.keys = keys;
		this.ids = ids;
	}

	public void resh(List<Map<String, Object>> page) {
		list.addAll(page);
		// Without notifyDataSetChanged the list would keep its old count, and the appended page
		// would not show.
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
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		Map<String, Object> row = list.get(position);
		// ids is offset by one from keys because ids[0] is the image slot, so keys[0] "name" goes
		// to ids[1].
		for (int i = 0; i < keys.length; i++)
			((TextView) convertView.findViewById(ids[i + 1])).setText(String.valueOf(row.get(keys[i])));
		// A zero image id, which MendianAdapter passes, skips the image part.
		if (ids[0] == 0)
			return convertView;
		ImageView img = (ImageView) convertView.findViewById(ids[0]);
		// The launcher icon shows until the download arrives; the tag keeps a recycled row from
		// taking another row's image.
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
			// A non-null return is shown at once; otherwise the callback sets the image when the
			// download finishes.
			if (bitmap != null)
				img.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
