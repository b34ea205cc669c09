/*
 * loadBitmap checks a URL-keyed cache of soft references and returns a hit at once. On a miss it
 * starts a new thread that downloads and decodes the image, stores it, and posts the callback with
 * the original ImageView to the main looper. The map is guarded by its own lock because worker
 * threads write it while callers read it.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads images on a background thread and keeps them in a memory cache. The callback runs on the
 * UI thread once a download finishes.
 */
public class AsyncBitmapLoader {

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	private final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so the callback runs on the UI thread whichever thread created the
	 * loader.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Returns the cached bitmap, or null while it downloads. */
	public Bitmap loadBitmap(final ImageView imageView, final String url,
			final ImageCallBack callBack) {
		synchronized (cache) {
			SoftReference<Bitmap> ref = cache.get(url);
			// A reference whose bitmap has been reclaimed counts as a miss, and the image is
			// downloaded again.
			if (ref != null && ref.get() != null)
				return ref.get();
		}
		// Downloads in flight are not tracked: two misses for one URL start two threads, and the
		// later put replaces the earlier entry.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try {
					URLConnection conn = new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// Any failure, including a timeout after 10 s on connect or read, ends the
					// thread without a callback.
					return;
				}
				// decodeStream returns null for data that is not an image; nothing is cached and
				// no callback runs.
				if (bitmap == null)
					return;
				synchronized (cache) {
					cache.put(url, new SoftReference<Bitmap>(bitmap));
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}
}
