/*
 * Tests MainActivity, the screen that turns the locker on and off, sets the PIN and offers
 * uninstall. Each call to open builds a fresh activity in the same process. Reopening after an
 * action therefore checks state that outlives one activity instance, through SharedPreferences and
 * AlarmManager, rather than the state of a single view. assertStatus ties the status label's text
 * and colour to the toggle's checked state.
 */
package com.garvira.fbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("com.garvira.fbm", Context.MODE_PRIVATE);

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Reads the colour from the first ForegroundColorSpan over the whole text, so the label must
	 * be Spanned and carry at least one such span. The toggle must be checked exactly when the
	 * text is "Activated".
	 */
	private static void assertStatus(MainActivity activity, String text, int color) {
		TextView status = activity.findViewById(R.id.onText);
		assertEquals(text, status.getText().toString());
		Spanned spanned = (Spanned) status.getText();
		assertEquals(color, spanned.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(text.equals("Activated"), ((ToggleButton) activity.findViewById(R.id.switchBtn)).isChecked());
	}

	/**
	 * Returns null when no alarm is scheduled, which is how the tests detect that the alarm was
	 * cancelled or never set.
	 */
	private ScheduledAlarm nextAlarm() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
	}

	@Test
	public void firstOpenShowsDisabledWithBannerAndMenu() {
		MainActivity activity = open();
		// 0xFFFF0000 is opaque red in ARGB form; 0xFF00FF00, used for Activated, is opaque green.
		assertStatus(activity, "Disabled", 0xFFFF0000);
		// One child means the banner view was added to adLayout during creation.
		assertEquals(1, ((RelativeLayout) activity.findViewById(R.id.adLayout)).getChildCount());
		// A PopupMenu's menu serves only as a Menu to inflate into; the call must return true for
		// the options menu to be shown.
		assertTrue(activity.onCreateOptionsMenu(new PopupMenu(activity, null).getMenu()));
		// opening it again in the same process, as after a rotation, still shows Disabled
		assertStatus(open(), "Disabled", 0xFFFF0000);
	}

	@Test
	public void toggleArmsAlarmAndOffCancelsIt() {
		ToggleButton toggle = open().findViewById(R.id.switchBtn);
		toggle.performClick();
		ScheduledAlarm alarm = nextAlarm();
		// RTC fires by wall-clock time and does not wake the device.
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm repeats every 30 milliseconds, so the foreground check runs almost
		// continuously while the locker is armed.
		assertEquals(30, alarm.getIntervalMs());
		assertEquals("Locker is activated", ShadowToast.getTextOfLatestToast());
		// The boot flag records the armed state so that a reboot can re-arm the alarm, as
		// bootReArmsOnlyWhenFlagSet checks.
		assertTrue(prefs.getBoolean("com.garvira.fbm.boot", false));
		assertStatus(open(), "Activated", 0xFF00FF00);

		// A second click on the same toggle switches it off again, which cancels the alarm and
		// clears the boot flag.
		toggle.performClick();
		assertNull(nextAlarm());
		assertEquals("Locker has been deactivated", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.getBoolean("com.garvira.fbm.boot", true));
		assertStatus(open(), "Disabled", 0xFFFF0000);
	}

	@Test
	public void bootReArmsOnlyWhenFlagSet() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper lets the queued boot broadcast reach its receiver before the
		// alarm is checked.
		shadowOf(app.getMainLooper()).idle();
		// With the boot flag absent, the boot broadcast schedules nothing.
		assertNull(nextAlarm());

		prefs.edit().putBoolean("com.garvira.fbm.boot", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(app.getMainLooper()).idle();
		assertEquals(30, nextAlarm().getIntervalMs());
		// A fresh activity shows Activated after the boot re-arm, so the status comes from stored
		// state and not from the toggle click.
		assertStatus(open(), "Activated", 0xFF00FF00);
	}

	@Test
	public void changePinNeedsFourCharacters() {
		open().findViewById(R.id.change).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's own views are searched, so R.id.change below is the dialog's button, not
		// the activity's button of the same id.
		EditText field = dialog.findViewById(R.id.newpin);
		field.setText("123");
		dialog.findViewById(R.id.change).performClick();
		assertEquals("PIN should be of 4 digits", ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("com.garvira.fbm.mypin"));
		// A rejected PIN keeps the dialog open so the user can correct the text in place.
		assertTrue(dialog.isShowing());

		field.setText("1234");
		dialog.findViewById(R.id.change).performClick();
		assertEquals("1234", prefs.getString("com.garvira.fbm.mypin", null));
		assertEquals("Your new PIN is: 1234", ShadowToast.getTextOfLatestToast());
		// A saved PIN dismisses the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void uninstallOpensSystemUninstall() {
		MainActivity activity = open();
		activity.findViewById(R.id.uninstall).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		assertEquals("package:com.garvira.fbm", intent.getDataString());
	}
}
