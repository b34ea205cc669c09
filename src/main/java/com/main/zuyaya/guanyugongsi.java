/*
 * Shows a WebView that loads guanyu.html, bundled in the app's assets.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.example.zuyaya.R;

/**
 * About the company: a page shipped in the assets.
 */
public class guanyugongsi extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guanyugongshi);
		((WebView) findViewById(R.id.webView1)).loadUrl("file:///android_asset/guanyu.html");
	}
}
