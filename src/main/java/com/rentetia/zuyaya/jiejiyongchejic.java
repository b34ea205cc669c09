/*
 * Lists the rows that LoadUtil.jiejijic returns for the takeCityId extra. A tap sends that row's
 * ID and NAME back to the caller with result code 1987 and closes the screen.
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

public class jiejiyongchejic extends Activity {

	ListView listView;
	LoadUtil loadUtil = null;
	List<HashMap<String, Object>> jichangList = null;
	diquAdapter adapter = null;
	protected static final int RESULT_CODE3 = 1987;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiejijichang);

		listView = (ListView) findViewById(R.id.rentetia_tripList);
		String takeCityId = getIntent().getStringExtra("takeCityId");

		loadUtil = new LoadUtil(this);
		jichangList = loadUtil.jiejijic(takeCityId);

		adapter = new diquAdapter(this, jichangList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> map = jichangList.get(position);
				// 调用后退过程传回数据
				Bundle bundle = new Bundle(); // 核心就是Bundle
				// Each row map must contain ID and NAME; a missing key makes toString throw.
				bundle.putString("ID", map.get("ID").toString());
				bundle.putString("NAME", map.get("NAME").toString());
				Intent intent = new Intent(); // 记得要声明Intent
				intent.putExtras(bundle);
				// The caller has to check for 1987 to pick up the chosen row.
				jiejiyongchejic.this.setResult(RESULT_CODE3, intent); // 声明并设置退回
				finish(); // 结束当前窗口
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the rows and closes LoadUtil's database when the screen is destroyed.
		jichangList.clear();
		loadUtil.closedb();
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
