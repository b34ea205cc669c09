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

/**
 * Stand-in for afinal's FinalBitmap (not served from Maven Central): a small image loader. display
 * shows the loading image, downloads the URL on a background thread and sets the bitmap (or the
 * load-fail image) on the UI thread, into an ImageView or as another view's background. Bitmaps are
 * kept in a small memory cache.
 */
public class FinalBitmap {
	private static FinalBitmap instance;
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final Map<View, String> pending = new WeakHashMap<View, String>();
	private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});
	private int loadingRes;
	private int failRes;

	private FinalBitmap(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null)
			instance = new FinalBitmap(context);
		return instance;
	}

	public FinalBitmap configLoadingImage(int resId) {
		loadingRes = resId;
		return this;
	}

	public FinalBitmap configLoadfailImage(int resId) {
		failRes = resId;
		return this;
	}

	public void display(final View view, final String url) {
		pending.put(view, url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			show(view, cached, 0);
			return;
		}
		show(view, null, loadingRes);
		pool.execute(() -> {
			Bitmap bm = null;
			try (InputStream in = new URL(url).openStream()) {
				bm = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			final Bitmap got = bm;
			main.post(() -> {
				if (got != null)
					cache.put(url, got);
				if (Objects.equals(url, pending.get(view)))
					show(view, got, failRes);
			});
		});
	}

	private void show(View view, Bitmap bm, int res) {
		if (bm == null && res == 0)
			return;
		if (view instanceof ImageView) {
			if (bm != null)
				((ImageView) view).setImageBitmap(bm);
			else
				((ImageView) view).setImageResource(res);
		} else if (bm != null) {
			view.setBackground(new BitmapDrawable(context.getResources(), bm));
		} else {
			view.setBackgroundResource(res);
		}
	}
}
