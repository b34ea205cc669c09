/*
 * Shows a fixed layout with one back control; tapping it finishes this activity, so the user lands
 * on whatever activity started it.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zuyaya.R;

/** Tells the user there is no network; the back button returns to the screen below. */
public class wuwangluo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the window rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wuwangluo);
		findViewById(R.id.wangluo_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
