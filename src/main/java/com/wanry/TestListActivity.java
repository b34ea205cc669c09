/*
 * Loads the city names from LoadUtil once, closes the database and shows the names in a simple
 * list. A tap returns the name at that position under "cityName" with result code 43433, the code
 * zijiazuche's onActivityResult checks before looking the name up again.
 */
package com.wanry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import util.LoadUtil;

import com.example.zuyaya.R;

/** City picker: lists LoadUtil's cities and returns the tapped one as "cityName", result 43433. */
public class TestListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.citymain);
		LoadUtil loadUtil = new LoadUtil(this);
		final List<String> names = loadUtil.getcityNames();
		loadUtil.closedb();
		ListView list = (ListView) findViewById(R.id.mainlist);
		// Each row inflates citylist and writes the name into its tv view; positions match indexes
		// in names.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.citylist, R.id.tv, names));
		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("cityName", names.get(position));
				// 43433 is the code callers test for; a back press instead returns RESULT_CANCELED
				// with no data.
				setResult(43433, data);
				finish();
			}
		});
	}
}
