/*
 * Taps phone_call on CallActivity and checks that it starts ACTION_CALL with the fixed tel: URI,
 * reading the Intent Robolectric records instead of dialing.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

	@Test
	public void callsTheHotline() {
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		a.findViewById(R.id.phone_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}
}
