package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.baidu.mapapi.map.MapView;
import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	@Test
	public void aTappedShopOpensItsCars() {
		// Records as shenbianmendian.qdmap packs them.
		ArrayList<String> records = new ArrayList<String>(Arrays.asList(
				"116.40,39.91,东城店,1.2公里,52,7,北京,北京,2030-01-02,2030-01-05,10:00,11:00",
				"116.45,39.95,朝阳店,3.4公里,52,9,北京,北京,2030-01-02,2030-01-05,10:00,11:00"));
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("map", records);
		MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtras(bundle)).setup().get();
		List<?> overlays = ((MapView) a.findViewById(R.id.bmapsView)).getOverlays();
		MapActivity.Shops shops = (MapActivity.Shops) overlays.get(overlays.size() - 1);
		shops.onTap(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("朝阳店", ((TextView) dialog.findViewById(R.id.marker_title)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(shenbian.class.getName(), next.getComponent().getClassName());
		Bundle b = next.getExtras();
		assertEquals("9", b.getString("shopId"));
		assertEquals("116.45,39.95", b.getString("daohang"));
		assertEquals("52|北京|北京|2030-01-02|2030-01-05|10:00|11:00", b.getString("takeCityId") + "|" + b.getString("quchecs")
				+ "|" + b.getString("haichecs") + "|" + b.getString("takeDate") + "|" + b.getString("backDate") + "|"
				+ b.getString("selfTakeTime") + "|" + b.getString("selfRepayTime"));
	}
}
