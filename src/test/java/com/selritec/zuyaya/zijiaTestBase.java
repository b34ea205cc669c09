/*
 * Shared base for the self-drive tests. It runs one server per test, builds the search extras the
 * self-drive screens expect, and drives the main looper. tick and until advance both the looper's
 * clock and real time, so delayed posts and background threads both make progress. Subclasses
 * start screens with start(c, extras) and read list rows through the helpers below.
 */
package com.selritec.zuyaya;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import server.StandInServer;

/** Shared set-up of the self-drive tests: the stand-in server, the search extras, waiting. */
abstract class zijiaTestBase {
	/**
	 * Extra keys for the optional services. The tests expect each to be 0 when not chosen and 1
	 * when chosen.
	 */
	static final String[] FEES = { "gpsFee", "childChairFee", "oldChairFee", "exemptCompensationFee",
			"exclusiveOfMileageFee", "comeSendFee", "comeTakeFee" };
	StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.startForTests();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A date n days from today as the home screen writes it (y-M-d). */
	static String day(int n) {
		LocalDate d = LocalDate.now().plusDays(n);
		// No zero padding: month 3, day 7 ends in "-3-7", not "-03-07" as LocalDate.toString would
		// give.
		return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
	}

	/** The eight search extras MainActivity1 puts: Beijing, two days from day 3, 10:00. */
	static Bundle search() {
		// Pick-up on day 3 and return on day 5 at the same time gives a rental of exactly two
		// days.
		Bundle b = new Bundle();
		for (String[] kv : new String[][] { { "quchecs", "北京" }, { "haichecs", "北京" }, { "takeCityId", "52" },
				{ "backCityId", "52" }, { "takeDate", day(3) }, { "backDate", day(5) }, { "selfTakeTime", "10:00" },
				{ "selfRepayTime", "10:00" } })
			b.putString(kv[0], kv[1]);
		return b;
	}

	static <T extends Activity> T start(Class<T> c, Bundle extras) {
		return Robolectric.buildActivity(c, new Intent().putExtras(extras)).setup().get();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main looper for about 50 ms of clock and real time. */
	static void tick() {
		idle(50);
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds, a few seconds at most. */
	static void until(BooleanSupplier condition) {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			tick();
		assertTrue(condition.getAsBoolean());
	}

	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist;
		// unwrapping makes positions index data rows, not headers.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static String row(ListView list, int i, String key) {
		// Assumes the rows are Maps. A missing key reads as "null" rather than throwing.
		return String.valueOf(((java.util.Map<?, ?>) rows(list).getItem(i)).get(key));
	}

	static boolean all(ListView list, String key, String prefix) {
		for (int i = 0; i < count(list); i++)
			if (!row(list, i, key).startsWith(prefix))
				return false;
		// False for an empty or unloaded list, so a list with no rows never passes vacuously.
		return count(list) > 0;
	}

	/** Lets a request that shows nothing finish: the looper runs for about a second. */
	static void settle() {
		// Twenty ticks of 50 ms each make about one second.
		for (int i = 0; i < 20; i++)
			tick();
	}

	static int count(ListView list) {
		// 0 while no adapter has been set.
		return rows(list) == null ? 0 : rows(list).getCount();
	}
}
