/*
 * Advances through the ViewFlipper's pages one tap at a time, and once the last page is shown
 * opens the main activity.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ViewFlipper;

import com.example.zuyaya.R;

/**
 * First-start guide: each tap shows the next page, a tap on the last page opens the app.
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		final ViewFlipper pages = (ViewFlipper) findViewById(R.id.view_pager);
		pages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example with three pages: taps on pages 0 and 1 flip forward, and a tap on page
				// 2 launches the app.
				if (pages.getDisplayedChild() < pages.getChildCount() - 1) {
					pages.showNext();
				} else {
					startActivity(new Intent(GuideActivity.this, zuyayaAcitivity.class));
					// Finishing removes the guide, so Back from the main screen does not return to
					// it.
					finish();
				}
			}
		});
	}
}
