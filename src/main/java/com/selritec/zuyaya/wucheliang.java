/*
 * Shows a fixed layout whose only control is a back button that finishes the activity, returning
 * to whichever activity started it.
 */
package com.selritec.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.zuyaya.R;

/** Tells the user no car matches the search; the back button returns to the screen below. */
public class wucheliang extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the window refuses feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wucheliang);
		findViewById(R.id.wucheliang_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
