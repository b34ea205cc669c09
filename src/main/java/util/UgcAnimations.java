/*
 * Plays the open and close motion of a panel of buttons over a background image and a trigger
 * icon, plus a one-off press effect, each lasting the ms passed in. Opening makes the views
 * visible before animating them. Closing hides them only when its fade ends.
 */
package util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** The price-filter fan: shows or hides its buttons and background and turns the trigger icon. */
public class UgcAnimations {

	public static void startOpenAnimation(RelativeLayout layout, ImageView bg, ImageView trigger, int ms) {
		// Animations do not draw on a GONE view, so visibility is set first.
		layout.setVisibility(View.VISIBLE);
		bg.setVisibility(View.VISIBLE);
		bg.startAnimation(fade(0f, 1f, ms));
		trigger.startAnimation(turn(0f, 180f, ms));
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			// The background is skipped because it already has its own fade above.
			if (child == bg)
				continue;
			AnimationSet set = new AnimationSet(true);
			// A pivot of 0.5 relative to the view grows each button from its center, from size 0
			// to full size.
			set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f));
			set.addAnimation(fade(0f, 1f, ms));
			set.setDuration(ms);
			child.startAnimation(set);
		}
	}

	public static void startCloseAnimation(final RelativeLayout layout, final ImageView bg,
			ImageView trigger, int ms) {
		trigger.startAnimation(turn(180f, 0f, ms));
		Animation out = fade(1f, 0f, ms);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Without these calls the views would return to full opacity when the fade ends,
				// because the fade does not fill after.
				layout.setVisibility(View.GONE);
				bg.setVisibility(View.GONE);
			}
		});
		bg.startAnimation(fade(1f, 0f, ms));
		layout.startAnimation(out);
	}

	/** A press: the button swells and fades out once. */
	public static Animation clickAnimation(int ms) {
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(1f, 0f));
		set.setDuration(ms);
		return set;
	}

	private static Animation fade(float from, float to, int ms) {
		Animation a = new AlphaAnimation(from, to);
		a.setDuration(ms);
		return a;
	}

	private static Animation turn(float from, float to, int ms) {
		Animation a = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(ms);
		// Fill-after keeps the icon at its final angle, so it stays turned 180 degrees while the
		// panel is open.
		a.setFillAfter(true);
		return a;
	}
}
