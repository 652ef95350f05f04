/*
 * Robolectric checks the start-up path. The launcher activity is the splash screen, and on first
 * run it copies the databases and raises the "count" preference to 1. On a later run it only waits
 * and then hands over to the main menu. launch resolves the launcher intent from the manifest and
 * joins the splash thread so that the handover has finished, then returns the intent the splash
 * started. The other tests check that the main menu picks its background from main_language and
 * opens a screen for each touched region. They also check that the about screen shows its image.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts what the launcher intent names and waits for the splash to hand over. */
	private Intent launch() throws Exception {
		// The first activity is taken from the manifest's launcher entry. If that entry is not the
		// splash screen, the cast below fails.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class);
		SplashScreenActivity splash = (SplashScreenActivity) Robolectric
				.buildActivity(first, launcher).setup().get();
		System.out.println("Shown: " + first.getSimpleName() + " (layout splash)");
		// The splash thread may be null, and then there is nothing to wait for.
		Thread thread = splash.splashThread;
		if (thread != null)
			thread.join();
		assertTrue(splash.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void launcherShowsSplashThenMainMenu() throws Exception {
		Intent next = launch();
		// The counter starts from the default 0, so one launch leaves it at 1.
		assertEquals(1, app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("count", 0));
		for (String name : new String[] { "book_names", "highlight", "bookmark" })
			assertTrue(name, app.getDatabasePath(name).exists());
		// Each of the 66 books must have two database files: one named by its number and one with
		// an "e" prefix.
		for (int book = 1; book <= 66; book++)
			assertTrue(app.getDatabasePath("" + book).exists() && app.getDatabasePath("e" + book).exists());
		MongolianBibleActivity menu = (MongolianBibleActivity) Robolectric
				.buildActivity(MongolianBibleActivity.class, next).setup().get();
		// getCreatedFromResId gives the resource id of the drawable, which is compared against the
		// expected image.
		int background = shadowOf(menu.mainLayout.getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.main_menu, background);
		System.out.println("Shown: " + menu.getClass().getSimpleName() + ", background "
				+ app.getResources().getResourceEntryName(background));
	}

	@Test
	public void laterStartWaitsThenOpensMainMenu() throws Exception {
		// commit writes the value at once, so the splash already sees count 1 when it starts.
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("count", 1).commit();
		long start = System.currentTimeMillis();
		Intent next = launch();
		// A later start must still hold the splash for at least 1500 ms.
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertEquals(MongolianBibleActivity.class.getName(), next.getComponent().getClassName());
		// The missing database "1" shows that nothing was copied on a later start.
		assertFalse(app.getDatabasePath("1").exists());
	}

	@Test
	public void mainMenuRegionsOpenTheirScreens() {
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("main_language", 1).commit();
		MongolianBibleActivity menu = Robolectric.setupActivity(MongolianBibleActivity.class);
		assertEquals(R.drawable.main_menu_eng,
				shadowOf(menu.mainLayout.getBackground()).getCreatedFromResId());
		int width = menu.getWindowManager().getDefaultDisplay().getWidth();
		int height = menu.getWindowManager().getDefaultDisplay().getHeight();
		// Points are given as percentages of the display. For example, {20, 67} on a 320 by 480
		// display becomes x 64 and y 321.6.
		Object[][] regions = { { 20, 67, BibleActivity.class }, { 50, 67, ScheduleActivity.class },
				{ 78, 67, ViewNoteActivity.class }, { 20, 85, KeyverseActivity.class },
				{ 50, 85, BookmarkActivity.class }, { 78, 85, AboutusActivity.class } };
		for (Object[] region : regions) {
			// The arguments are down time, event time, action, x, y and meta state. Only
			// ACTION_DOWN is sent.
			menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					width * (Integer) region[0] / 100f, height * (Integer) region[1] / 100f, 0));
			assertEquals(((Class<?>) region[2]).getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The centre at a quarter of the height lies outside every region, so nothing may be
		// started.
		menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width / 2f, height / 4f, 0));
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void aboutUsShowsItsImage() {
		AboutusActivity about = Robolectric.setupActivity(AboutusActivity.class);
		ImageView image = (ImageView) about.findViewById(R.id.imageView1);
		// The image view must hold the aboutus drawable.
		assertEquals(R.drawable.aboutus, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
