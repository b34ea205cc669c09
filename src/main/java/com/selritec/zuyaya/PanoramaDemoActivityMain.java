/*
 * Reads the integer "lat" and "lon" extras, divides each by 1E6 and shows both to six decimals in
 * a text view. The back control finishes the activity.
 */
package com.selritec.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.zuyaya.R;

import java.util.Locale;

/**
 * Street view at the "lat"/"lon" extras (micro-degrees). The panorama renderer is a plain
 * stand-in: the view shows the position it would render.
 */
public class PanoramaDemoActivityMain extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_panorama_main);
		// getInt returns 0 for a missing key, so an absent extra shows as 0.000000, while a
		// missing extras bundle throws. Locale.US keeps the decimal point a dot; for example, lat
		// 39915000 is shown as 39.915000.
		Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.panorama)).setText(String.format(Locale.US, "街景位置\n纬度 %.6f\n经度 %.6f",
				b.getInt("lat") / 1E6, b.getInt("lon") / 1E6));
		findViewById(R.id.jiejing_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
