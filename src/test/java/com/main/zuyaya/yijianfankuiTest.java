/*
 * Checks that the yijianfankui screen inflates a layout containing the comment and phone fields.
 */
package com.main.zuyaya;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class yijianfankuiTest {

	@Test
	public void showsTheFeedbackForm() {
		yijianfankui activity = Robolectric.buildActivity(yijianfankui.class).setup().get();
		assertNotNull(activity.findViewById(R.id.feedback_comments));
		assertNotNull(activity.findViewById(R.id.feedback_phone));
	}
}
