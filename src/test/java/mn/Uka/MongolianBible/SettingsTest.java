/*
 * Robolectric checks that each Settings row opens its own screen, that a choice made there is
 * written to the shared preferences file "MyPrefsFile", and that Settings shows the new value once
 * it returns to the front. Each test builds a fresh Settings activity and reads the same
 * preferences file that the screens write. openRow taps a row and rebuilds the screen from the
 * intent that the tap started. shown then pauses and resumes Settings and reads the label of the
 * row.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * This is the same file name that the screens write to, so a test can read a stored value
	 * straight after a tap.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	/**
	 * The controller is kept so that shown can pause and resume this one Settings instance later.
	 */
	private final ActivityController<SettingsActivity> controller = Robolectric
			.buildActivity(SettingsActivity.class).setup();
	private final SettingsActivity settings = controller.get();

	/** Taps a Settings row and opens the screen that it starts. */
	private Activity openRow(int row, Class<? extends Activity> expected) {
		settings.settingsList.performItemClick(null, row, row);
		// Reading the intent removes it from the queue of started activities, so each tap must be
		// matched by exactly one call.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The screen is built from the captured intent, so any extras that Settings put in the
		// intent reach it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** Settings shows the value of a row once it is back in front. */
	private String shown(int row) {
		controller.pause().resume();
		// A null convertView makes the adapter inflate a new row, so the text comes from the
		// adapter's current data and not from a reused view.
		TextView current = (TextView) settings.settingsList.getAdapter().getView(row, null, settings.settingsList)
				.findViewById(R.id.current);
		return current.getText().toString();
	}

	@Test
	public void eachRowOpensAScreenThatStoresItsValue() {
		assertEquals("Монгол", shown(0));
		// The columns are: Settings row, screen class, list id, item to tap, preference key,
		// stored int, text shown in Settings, and text of the tapped item. For example, text size
		// taps item 9, stores 21 and shows "21". The main language row comes last, so the earlier
		// rows are still checked with Mongolian labels.
		Object[][] rows = { { 0, SettingLanguagesActivity.class, R.id.languagesList, 1, "language", 1, "English", "English" },
				{ 2, SettingTextSizeActivity.class, R.id.textSizeList, 9, "textsize", 21, "21", "21" },
				{ 3, SettingMarginActivity.class, R.id.maringList, 2, "margin", 2, "2", "Өргөн зай" },
				{ 1, SettingLanguage.class, R.id.languageList1, 1, "main_language", 1, "English", "English" } };
		for (Object[] row : rows) {
			Activity screen = openRow((Integer) row[0], (Class<? extends Activity>) row[1]);
			int pick = (Integer) row[3];
			ListView list = (ListView) screen.findViewById((Integer) row[2]);
			// the picked row shows the value that is stored
			assertEquals(row[7], ((TextView) list.getAdapter().getView(pick, null, list)).getText().toString().trim());
			list.performItemClick(null, pick, pick);
			assertTrue(screen.isFinishing());
			// The default of -1 tells a missing key apart from a stored 0.
			assertEquals(row[5], prefs.getInt((String) row[4], -1));
			assertEquals(row[6], shown((Integer) row[0]));
		}
		// This runs after main_language has been set to 1, so the row names are now in English.
		assertEquals("Line spacing", settings.names[3]);
		assertEquals("Highlights", settings.highlightButton.getText().toString());

		// The background screen has no list. Tapping background3 stores 2.
		Activity background = openRow(5, SettingBackgroundActivity.class);
		background.findViewById(R.id.background3).performClick();
		assertTrue(background.isFinishing());
		assertEquals(2, prefs.getInt("background", -1));
		assertEquals("Хар", shown(5));
	}

	@Test
	public void titleColourIsStoredOnOkOnly() {
		SettingSkinActivity skin = (SettingSkinActivity) openRow(4, SettingSkinActivity.class);
		// With no colour stored yet, the red slider starts at 204.
		assertEquals(204, skin.seekBarRed.getProgress());
		skin.seekBarRed.setProgress(10);
		skin.findViewById(R.id.buttonCancel).performClick();
		assertTrue(skin.isFinishing());
		// Cancel must leave the preferences untouched, not even writing the changed red value.
		assertFalse(prefs.contains("redCode"));

		skin = (SettingSkinActivity) openRow(4, SettingSkinActivity.class);
		skin.seekBarRed.setProgress(10);
		skin.seekBarGreen.setProgress(20);
		skin.seekBarBlue.setProgress(255);
		skin.findViewById(R.id.buttonOk).performClick();
		assertTrue(skin.isFinishing());
		// Settings formats the colour as "(red, green, blue)".
		assertEquals("(10, 20, 255)", shown(4));
		skin = (SettingSkinActivity) openRow(4, SettingSkinActivity.class);
		// On reopening, the slider is read back from the stored green value.
		assertEquals(20, skin.seekBarGreen.getProgress());
	}
}
