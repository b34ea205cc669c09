package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for afinal's FinalBitmap (not served from Maven Central): a small image loader. display
 * downloads the URL on a background thread and sets the bitmap on the UI thread, into an ImageView
 * or as another view's background; a view keeps what it shows when the download fails. Bitmaps are
 * kept in a small memory cache.
 */
public class FinalBitmap {
	private static FinalBitmap instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * Holds at most 40 bitmaps, each counted as one because sizeOf is not overridden; nothing is
	 * cached on disk, unlike afinal, which also keeps a disk cache.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final ExecutorService pool = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "FinalBitmap");
			t.setDaemon(true);
			return t;
		}
	});

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null)
			instance = new FinalBitmap(context);
		return instance;
	}

	public void display(final View view, final String url) {
		pending.put(view, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			show(view, cached);
			return;
		}
		pool.execute(new Runnable() {
			public void run() {
				Bitmap bm = null;
				try {
					InputStream in = new URL(url).openStream();
					bm = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap got = bm;
				main.post(new Runnable() {
					public void run() {
						if (got != null) {
							cache.put(url, got);
							if (Objects.equals(url, pending.get(view)))
								show(view, got);
						}
					}
				});
			}
		});
	}

	private void show(View view, Bitmap bm) {
		if (view instanceof ImageView)
			((ImageView) view).setImageBitmap(bm);
		else
			view.setBackground(new BitmapDrawable(context.getResources(), bm));
	}
}
