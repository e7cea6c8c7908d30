/*
 * Tests the PIN prompt activity LockerService on its own. The enter helper opens the prompt, types
 * the given text and presses OK. The stored PIN under com.garvira.fbm.mypin decides which text is
 * accepted. An accepted PIN closes the prompt and sets com.garvira.fbm.wait, the flag that the
 * alarm reads to stop prompting again.
 */
package com.garvira.fbm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockerServiceTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.garvira.fbm", Context.MODE_PRIVATE);

	/**
	 * Builds the activity through setup (create, start, resume), so its views exist before the
	 * text is typed into them.
	 */
	private LockerService enter(String text) {
		LockerService prompt = Robolectric.buildActivity(LockerService.class).setup().get();
		((EditText) prompt.findViewById(R.id.pass)).setText(text);
		prompt.findViewById(R.id.ok).performClick();
		return prompt;
	}

	@Test
	public void rightPinClosesAndSetsWait() {
		prefs.edit().putString("com.garvira.fbm.mypin", "4321").commit();
		assertTrue(enter("4321").isFinishing());
		// The wait flag set here is what keeps later alarm ticks from reopening the prompt over
		// Messenger.
		assertTrue(prefs.getBoolean("com.garvira.fbm.wait", false));
	}

	@Test
	public void withNoPinSavedNotPinOpens() {
		// With no PIN stored, the literal text "not pin" is accepted and closes the prompt.
		assertTrue(enter("not pin").isFinishing());
	}

	@Test
	public void wrongPinWarnsAndClearsField() {
		prefs.edit().putString("com.garvira.fbm.mypin", "4321").commit();
		LockerService prompt = enter("1234");
		assertEquals("Wrong PIN try again", ShadowToast.getTextOfLatestToast());
		// The field is emptied after a rejected PIN, so the next attempt starts blank.
		assertEquals("", ((EditText) prompt.findViewById(R.id.pass)).getText().toString());
		assertFalse(prompt.isFinishing());
		// A rejected PIN leaves the flag unset, so the alarm keeps prompting.
		assertFalse(prefs.getBoolean("com.garvira.fbm.wait", false));
	}

	@Test
	public void backDoesNotClose() {
		LockerService prompt = enter("");
		// Both the key-down and key-up events of a full Back press are sent, so neither half can
		// close the prompt.
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(prompt.isFinishing());
	}

	@Test
	public void uninstallOpensSystemUninstall() {
		LockerService prompt = enter("");
		prompt.findViewById(R.id.uninstall).performClick();
		Intent intent = shadowOf(prompt).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, intent.getAction());
		// The data is a package: URI naming the app itself, so the system uninstaller targets this
		// app.
		assertEquals("package:com.garvira.fbm", intent.getDataString());
	}
}
