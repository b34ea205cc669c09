/*
 * Shows the feedback_activity layout without a title bar and adds no behaviour of its own.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.example.zuyaya.R;

public class yijianfankui extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback_activity);
	}

	
	
}
