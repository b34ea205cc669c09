/*
 * Reads the "id" extra, fetches that offer's JSON and then its picture on a worker thread, and
 * hands both to a Handler as a two-element array. The handler fills the title and content from the
 * offer, and sets the image only when one was decoded. A null message means the offer request
 * itself failed, and it produces a network-error toast instead.
 */
package com.main.zuyaya;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zuyaya.R;

import org.json.JSONObject;

import util.ConnectWeb;

/**
 * Offer detail for the "id" extra: title, picture and text from the server.
 */
public class youhuixiangq extends Activity {
	private TextView title, content;
	private ImageView image;

	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, the main
	 * thread, so handleMessage may touch the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj == null) {
				Toast.makeText(youhuixiangq.this, R.string.error_network, Toast.LENGTH_SHORT).show();
				return;
			}
			// When obj is non-null, result[0] always holds the offer; result[1] is the decoded
			// picture or null.
			Object[] result = (Object[]) msg.obj;
			JSONObject offer = (JSONObject) result[0];
			title.setText(offer.optString("TITLE"));
			content.setText(offer.optString("CONTENT"));
			if (result[1] != null) {
				image.setImageBitmap((Bitmap) result[1]);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhuixiangq);
		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		image = (ImageView) findViewById(R.id.imageView1);
		findViewById(R.id.xingye_fanhui).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getExtras() is null when the activity is started without extras, so callers must always
		// supply "id".
		final String id = getIntent().getExtras().getString("id");
		new Thread() {
			public void run() {
				Object[] result = null;
				try {
					JSONObject offer = new ConnectWeb().getyouhuixiangq(id).getJSONObject("msg");
					// The array exists before the picture is requested. If the SMALL_IMG lookup or
					// the download fails, the catch still sends the offer, with a null image, and
					// the text is shown.
					result = new Object[] { offer, null };
					result[1] = new ConnectWeb().getimage(offer.getString("SMALL_IMG"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent on every path; result stays null only when the offer request or its "msg"
				// lookup threw.
				handler.obtainMessage(0, result).sendToTarget();
			}
		}.start();
	}
}
