/*
 * Hosts three tabs, each running its own activity (MainActivity1, denglu, MoreActivity) inside the
 * TabHost, and switches between them from a bottom RadioGroup. The tab tags "home", "personal" and
 * "more" are the only link between the radio buttons and the tabs, so a renamed tag must change in
 * both places.
 */
package com.main.zuyaya;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.example.zuyaya.R;

/**
 * The app's shell: home, personal centre and more, switched by the bottom bar.
 */
@SuppressWarnings("deprecation")
public class zuyayaAcitivity extends TabActivity {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature request only has to precede setContentView; calling it before super.onCreate
		// is also accepted.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maindibu);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, MainActivity1.class)));
		tabHost.addTab(tabHost.newTabSpec("personal").setIndicator("personal")
				.setContent(new Intent(this, denglu.class)));
		tabHost.addTab(tabHost.newTabSpec("more").setIndicator("more")
				.setContent(new Intent(this, MoreActivity.class)));
		RadioGroup group = (RadioGroup) findViewById(R.id.main_tab_group);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				// A checked id outside these three cases leaves the current tab as it is.
				switch (checkedId) {
				case R.id.main_tab_home:
					tabHost.setCurrentTabByTag("home");
					break;
				// The radio id main_tab_buy maps to the "personal" tag, so its button shows
				// denglu.
				case R.id.main_tab_buy:
					tabHost.setCurrentTabByTag("personal");
					break;
				case R.id.main_tab_more:
					tabHost.setCurrentTabByTag("more");
					break;
				}
			}
		});
	}
}
