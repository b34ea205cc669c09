/*
 * Shows a covered card whose first tap reveals one prize picked uniformly from PRIZES, then
 * disables further taps.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.zuyaya.R;

import java.util.Random;

/**
 * Scratch card: a tap on the grey card uncovers a prize drawn at random, once.
 */
public class RubblerAct extends Activity {
	static final String[] PRIZES = { "谢谢参与", "租车立减20元", "租车立减50元", "免费升级车型" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prize_activitymain);
		final TextView rubbler = (TextView) findViewById(R.id.rubbler);
		rubbler.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rubbler.setBackgroundColor(Color.WHITE);
				rubbler.setTextColor(Color.RED);
				// nextInt(4) gives 0 to 3 with equal chance, one index per entry.
				rubbler.setText(PRIZES[new Random().nextInt(PRIZES.length)]);
				// Removing the listener makes the draw happen only once per opening of the screen.
				rubbler.setOnClickListener(null);
			}
		});
	}
}
