/*
 * Shows the splash layout and, two seconds later, opens the main activity and finishes itself.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.example.zuyaya.R;

/**
 * Splash shown on later starts; after two seconds it opens the app.
 */
public class Welcome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome1);
		// The Handler is created on the main thread, so the runnable runs there.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(Welcome.this, zuyayaAcitivity.class));
				// Finishing keeps the splash off the back stack.
				finish();
			}
		}, 2000);
	}
}
