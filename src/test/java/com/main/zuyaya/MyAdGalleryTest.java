package com.main.zuyaya;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.example.zuyaya.R;

@RunWith(RobolectricTestRunner.class)
public class MyAdGalleryTest {

	private static int shown(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void adsTurnEveryThreeSecondsAndATapOpensTheOffer() {
		MainActivity1 a = Robolectric.buildActivity(MainActivity1.class).setup().get();
		MyAdGallery gallery = (MyAdGallery) a.findViewById(R.id.adgallery);
		LinearLayout dots = (LinearLayout) a.findViewById(R.id.ovalLayout);
		assertEquals(3, gallery.getChildCount());
		assertEquals(R.drawable.img02, shown((ImageView) gallery.getChildAt(1)));
		assertEquals(R.drawable.dot_focused, shown((ImageView) dots.getChildAt(0)));
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, gallery.getDisplayedChild());
		assertEquals(R.drawable.dot_normal, shown((ImageView) dots.getChildAt(0)));
		assertEquals(R.drawable.dot_focused, shown((ImageView) dots.getChildAt(1)));

		gallery.performClick();
		Intent offer = shadowOf(a).getNextStartedActivity();
		assertEquals(youhuixiangq.class.getName(), offer.getComponent().getClassName());
		assertEquals("465", offer.getExtras().getString("id"));
	}
}
