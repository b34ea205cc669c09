/*
 * Routes each app launch: the first start opens GuideActivity and records in the "prefs" file that
 * it has run, and later starts open Welcome. Either way this activity finishes, so Back does not
 * return to it.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.zuyaya.R;

public class MainGuideActivity extends Activity {
	private Intent intent; // 开启新Activity的Intent
	// 用于判断是否为第一次启动的变量first
	private boolean first;
	// 用于读取first的值
	private SharedPreferences spn;
	public static final String PREFS_NAME = "prefs";
	public static final String FIRST_START = "first";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);

		// 下面语句可以切换不同的Activity
		firstStart();

	}

	/**
	 * 判断第一次启动
	 */
	private void firstStart() {
		intent = new Intent(); // 开启新Activity的Intent
		spn = getSharedPreferences(PREFS_NAME, MODE_PRIVATE); // 从PREFS_NAME文件中获取spn
		// 注意，第一次启动APP时，spn肯定为空，所以first的值为true
		first = spn.getBoolean(FIRST_START, true);
		SharedPreferences.Editor editor = spn.edit();
		if (first) { // 第一次为true，所以将进入if语句
			intent.setClass(this, GuideActivity.class); // 将要开启GuideActivity
			startActivity(intent);
			// 下面将first设为false，表示已经不是第一次启动
			editor.putBoolean(FIRST_START, false);
			// commit writes the flag synchronously before this activity finishes.
			editor.commit();
			finish();

		} else {
			intent.setClass(MainGuideActivity.this, Welcome.class);
			startActivity(intent);
			finish();
		}
	}
}
