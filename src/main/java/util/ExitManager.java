/*
 * Holds one shared list of activities in the order they were added, with no duplicate check;
 * exit() finishes each one and then empties the list, so a second call finishes nothing new.
 */
package util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the activities that register with it and finishes them all on exit(). */
public class ExitManager {

	private static final ExitManager instance = new ExitManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static ExitManager getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities)
			activity.finish();
		activities.clear();
	}
}
