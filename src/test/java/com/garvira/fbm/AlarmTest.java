/*
 * Tests the locker's repeating alarm under Robolectric. Each test first arms the locker through
 * MainActivity's toggle. It then fires the captured PendingIntent by hand, with a chosen package
 * faked as the foreground task, and checks whether a PIN prompt was launched. The outcome depends
 * on the foreground package and on the preference flag com.garvira.fbm.wait, which tests set
 * before ticking and read afterwards.
 */
package com.garvira.fbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("com.garvira.fbm", Context.MODE_PRIVATE);
	/**
	 * Operation of the alarm that the toggle schedules, captured by armWithToggle before every
	 * test.
	 */
	private PendingIntent tick;

	@Before
	public void armWithToggle() {
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.switchBtn).performClick();
		tick = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation;
		// Drops launches recorded during setup, so getNextStartedActivity in tickWithInFront
		// reports only what a tick starts.
		shadowOf(app).clearNextStartedActivities();
	}

	private Intent tickWithInFront(String packageName) throws Exception {
		RunningTaskInfo task = new RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		// Makes packageName the top activity of the only running task that ActivityManager
		// reports.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		tick.send();
		// Runs work that send queued on the main looper, so the receiver has acted before the
		// result is read.
		shadowOf(app.getMainLooper()).idle();
		// Returns null when the tick launched nothing, which the quiet tests assert.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messengerWithoutPinOpensPrompt() throws Exception {
		Intent prompt = tickWithInFront("com.facebook.orca");
		assertEquals(LockerService.class.getName(), prompt.getComponent().getClassName());
		// A launch from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so the test checks
		// that the flag is set.
		assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void pinEnteredOrOwnAppKeepsQuiet() throws Exception {
		prefs.edit().putBoolean("com.garvira.fbm.wait", true).commit();
		assertNull(tickWithInFront("com.facebook.orca"));
		assertNull(tickWithInFront("com.garvira.fbm"));
		// Neither Messenger nor the app's own package resets the flag; only another app does, as
		// the next test shows.
		assertTrue(prefs.getBoolean("com.garvira.fbm.wait", false));
	}

	@Test
	public void otherAppClearsWaitSoMessengerAsksAgain() throws Exception {
		prefs.edit().putBoolean("com.garvira.fbm.wait", true).commit();
		assertNull(tickWithInFront("com.android.chrome"));
		assertFalse(prefs.getBoolean("com.garvira.fbm.wait", true));
		assertEquals(LockerService.class.getName(), tickWithInFront("com.facebook.orca").getComponent().getClassName());
	}
}
