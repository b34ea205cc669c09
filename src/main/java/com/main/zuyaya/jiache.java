/*
 * Fetches the latest version on a worker thread, compares its versionCode with the installed one
 * and posts one message back. The Handler, created on the main thread, shows that message in the
 * text view and as a toast.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;

import org.json.JSONObject;

import util.ConnectWeb;

/**
 * Version check: compares the installed versionCode with the server's latest.
 */
public class jiache extends Activity {
	private TextView answer;

	/**
	 * Created while the activity is built on the main thread, so handleMessage can touch the
	 * views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			answer.setText((String) msg.obj);
			Toast.makeText(jiache.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jiache);
		answer = (TextView) findViewById(R.id.textViewId);
		// The network lookup runs off the main thread, which Android does not allow to do network
		// work.
		new Thread() {
			public void run() {
				String text;
				try {
					int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					JSONObject json = new ConnectWeb().getbanben();
					// Only a strictly higher server versionCode counts as an update; equal or
					// lower shows the no-update text.
					text = json.getInt("versionCode") > versionCode
							? getString(R.string.soft_update_info) + " " + json.getString("versionName")
							: getString(R.string.soft_update_no);
				} catch (Exception e) {
					// Any failure, including a missing JSON key, ends in the network-error text.
					text = getString(R.string.error_network);
				}
				handler.obtainMessage(0, text).sendToTarget();
			}
		}.start();
	}
}
