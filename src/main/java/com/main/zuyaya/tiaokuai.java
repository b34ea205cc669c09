/*
 * Displays the tiaokuai layout with no logic; Back simply finishes it.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.zuyaya.R;

/** The terms of service; Back returns to the sign-up form. */
public class tiaokuai extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tiaokuai);
	}
}
