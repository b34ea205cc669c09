/*
 * Displays the areas returned by LoadUtil.songdadiqu for the takeCityId extra and returns the
 * tapped one to the caller. The chosen row's ID and NAME go back as extras with result code 17,
 * then the activity finishes, so the caller must start it for a result and match that code.
 */
package com.rentetia.zuyaya;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.example.zuyaya.R;
import com.main.zuyaya.diquAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.LoadUtil;

public class jiejisongdadiqu extends Activity {

	ListView listView;
	LoadUtil loadUtil = null;
	List<HashMap<String, Object>> diquList = null;
	diquAdapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songdadiqu);		
		listView = (ListView) findViewById(R.id.songdadiqu_tripList);
		
		Intent intent = getIntent();
		String takeCityId = intent.getStringExtra("takeCityId");
		
		loadUtil = new LoadUtil(this);
		// Loaded synchronously in onCreate; the same list backs the adapter and is indexed by
		// position in the click handler.
		diquList = loadUtil.songdadiqu(takeCityId);				
		adapter = new diquAdapter(this, diquList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = diquList.get(position);
				Bundle b = new Bundle();
				// Each row map must hold ID and NAME, since a missing key yields null and toString
				// then throws.
				b.putString("ID", map.get("ID")
						.toString());
				b.putString("NAME",
				map.get("NAME").toString());
				Intent intent = new Intent();
				intent.putExtras(b);
				setResult(17, intent);
				jiejisongdadiqu.this.finish();
			}
		});
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
