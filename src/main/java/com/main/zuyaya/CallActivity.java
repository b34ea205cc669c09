/*
 * Shows the hotline text from the layout and places a call to whatever that text view currently
 * holds, plus a back button that closes the screen.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.zuyaya.R;

/**
 * Help: shows the hotline and calls it.
 */
public class CallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call);
		final TextView number = (TextView) findViewById(R.id.phone_number);
		findViewById(R.id.phone_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL dials straight away instead of opening the dialer, and Android
				// allows it only with the call-phone permission; the number is read at tap time.
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.getText())));
			}
		});
		findViewById(R.id.dianhuafanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
