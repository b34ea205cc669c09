/*
 * Builds RubblerAct, clicks the scratch card once and accepts any text found in RubblerAct.PRIZES,
 * so the check passes whichever prize is drawn.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class RubblerActTest {

	@Test
	public void scratchingUncoversAPrize() {
		RubblerAct a = Robolectric.buildActivity(RubblerAct.class).setup().get();
		TextView card = (TextView) a.findViewById(R.id.rubbler);
		card.performClick();
		assertTrue(Arrays.asList(RubblerAct.PRIZES).contains(card.getText().toString()));
	}
}
