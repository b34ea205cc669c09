/*
 * Builds guanyugongsi and checks that its WebView last loaded guanyu.html from the app's assets,
 * and that the asset exists.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class guanyugongsiTest {

	@Test
	public void showsTheAboutPage() throws Exception {
		guanyugongsi a = Robolectric.buildActivity(guanyugongsi.class).setup().get();
		String url = shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals("file:///android_asset/guanyu.html", url);
		// AssetManager.open throws IOException for a missing file, so this line fails the test if
		// guanyu.html is absent.
		a.getAssets().open("guanyu.html").close();
	}
}
