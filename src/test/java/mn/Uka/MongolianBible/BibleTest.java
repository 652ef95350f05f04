/*
 * Drives the chapter reader under Robolectric, writing the state it reads into shared preferences
 * first. The tests check several things: the stored book and chapter open, next and previous cross
 * book bounds and stop at both ends, and language, size, margin, background and colour settings
 * shape the page. They also check that full screen, home and back keep the scroll position, that
 * the go-to dialog opens the picked chapter, and that the verse dialog writes highlights and
 * bookmarks into the copied databases.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BibleTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private BibleActivity open(int book, int chapter) {
		// The reader reads these keys while it is created, so they must be written before setup.
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("readingDatabase", book)
				.putInt("readingChapter", chapter).commit();
		return Robolectric.setupActivity(BibleActivity.class);
	}

	private static String verse(BibleActivity bible, int number) {
		// Verse numbers start at 1 while the tv array starts at 0.
		return bible.tv[number - 1].getText().toString();
	}

	private static void assertVerse(BibleActivity bible, int number, String reference) {
		// The verse text is passed as the failure message. Requiring a space after the reference
		// keeps 2:3 from matching 2:30.
		assertTrue(verse(bible, number), verse(bible, number).startsWith(reference + " "));
	}

	private static void click(BibleActivity bible, int id) {
		bible.findViewById(id).performClick();
	}

	private int pref(String key) {
		// -1 marks a key the reader never wrote.
		return app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt(key, -1);
	}

	/** Taps a verse and returns the dialog that it opens. */
	private static Dialog tapVerse(BibleActivity bible, int number) {
		bible.tv[number - 1].performClick();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void readsTheStoredChapter() {
		BibleActivity bible = open(1, 2);
		assertEquals("Эхлэл 2", bible.title.getText().toString());
		// Expects one row per verse in the verse container, five for this chapter.
		assertEquals(5, ((LinearLayout) bible.findViewById(R.id.mainLinear)).getChildCount());
		assertVerse(bible, 3, "Эхлэл 2:3");
	}

	@Test
	public void nextAndPreviousCrossBooksAndStopAtTheEnds() {
		BibleActivity bible = open(1, 4);
		// From chapter 4 of book 1, next moves to chapter 1 of book 2 and stores the new book.
		click(bible, R.id.tNext);
		assertEquals("Гэтлэл 1", bible.title.getText().toString());
		assertVerse(bible, 1, "Гэтлэл 1:1");
		assertEquals(2, pref("readingDatabase"));
		click(bible, R.id.tNext);
		assertEquals("Гэтлэл 2", bible.title.getText().toString());
		assertEquals(2, pref("readingChapter"));
		click(bible, R.id.tPrevious);
		// The two steps back go from Гэтлэл 2 to Гэтлэл 1, then to the last chapter of book 1.
		click(bible, R.id.tPrevious);
		assertEquals("Эхлэл 4", bible.title.getText().toString());
		assertEquals(1, pref("readingDatabase"));

		bible = open(1, 1);
		// At the first chapter of book 1 and the last chapter of book 66, the buttons leave the
		// page unchanged.
		click(bible, R.id.tPrevious);
		assertEquals("Эхлэл 1", bible.title.getText().toString());
		bible = open(66, 3);
		click(bible, R.id.tNext);
		assertEquals("Илчлэл 3", bible.title.getText().toString());
		assertVerse(bible, 5, "Илчлэл 3:5");
	}

	@Test
	public void settingsShapeThePage() {
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("language", 1)
				.putInt("textsize", 20).putInt("margin", 2).putInt("background", 2)
				.putInt("redCode", 10).putInt("greenCode", 20).putInt("blueCode", 30).commit();
		// Language 1 switches the title and the verse text to English.
		BibleActivity bible = open(43, 1);
		assertEquals("John 1", bible.title.getText().toString());
		TextView first = bible.tv[0];
		assertVerse(bible, 1, "In John 1:1");
		assertEquals(20f, first.getTextSize(), 0.01f);
		// Margin setting 2 is expected to give a bottom margin of 25.
		assertEquals(25, ((LinearLayout.LayoutParams) first.getLayoutParams()).bottomMargin);
		assertEquals(0xFFFFFFFF, first.getCurrentTextColor());
		assertEquals(0xFF000000, ((ColorDrawable) bible.findViewById(R.id.mainLinear).getBackground()).getColor());
		// The title bar takes the stored colour: 10, 20 and 30 are 0x0A, 0x14 and 0x1E, with full
		// alpha.
		assertEquals(0xFF0A141E, ((ColorDrawable) bible.findViewById(R.id.titleBar).getBackground()).getColor());
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void fullScreenHomeAndBack() {
		BibleActivity bible = open(1, 1);
		click(bible, R.id.FullScreenButton);
		assertEquals(View.GONE, bible.findViewById(R.id.navigationBar).getVisibility());
		assertEquals(View.VISIBLE, bible.findViewById(R.id.zoomButton).getVisibility());
		click(bible, R.id.zoomButton);
		assertEquals(View.VISIBLE, bible.findViewById(R.id.navigationBar).getVisibility());
		assertEquals(View.GONE, bible.findViewById(R.id.zoomButton).getVisibility());

		// Runs posted work so the views are laid out before scrolling.
		shadowOf(Looper.getMainLooper()).idle();
		bible.sv.scrollTo(0, 40);
		click(bible, R.id.tHome);
		Intent home = shadowOf(bible).getNextStartedActivity();
		assertEquals(MongolianBibleActivity.class.getName(), home.getComponent().getClassName());
		// Going home stores the current scroll offset, and back stores it again before finishing.
		assertEquals(40, pref("readingPosition"));
		bible.sv.scrollTo(0, 60);
		bible.onBackPressed();
		assertTrue(bible.isFinishing());
		assertEquals(60, pref("readingPosition"));

		// A fresh reader restores the stored offset once its posted work has run.
		bible = Robolectric.setupActivity(BibleActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, bible.sv.getScrollY());
	}

	@Test
	public void goToOpensThePickedBookAndChapter() {
		BibleActivity bible = open(1, 1);
		click(bible, R.id.GotoButton);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView books = (ListView) dialog.findViewById(R.id.ListBooks);
		assertEquals(66, books.getAdapter().getCount());
		assertEquals("Гэтлэл", books.getAdapter().getItem(1));
		// List positions count from 0, so position 1 is book 2 and chapter position 2 is chapter
		// 3.
		books.performItemClick(null, 1, 1);
		ListView chapters = (ListView) dialog.findViewById(R.id.ListChapters);
		assertEquals(5, chapters.getAdapter().getCount());
		chapters.performItemClick(null, 2, 2);
		assertEquals("Гэтлэл 3", bible.title.getText().toString());
		assertVerse(bible, 1, "Гэтлэл 3:1");
		assertEquals(2, pref("readingDatabase"));
		assertEquals(3, pref("readingChapter"));

		// A book picked and then cancelled leaves next at the open book's last chapter.
		bible = open(1, 4);
		click(bible, R.id.GotoButton);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ListBooks)).performItemClick(null, 1, 1);
		ShadowDialog.getLatestDialog().cancel();
		click(bible, R.id.tNext);
		assertEquals("Гэтлэл 1", bible.title.getText().toString());
	}

	@Test
	public void verseDialogHighlightsCopiesAndBookmarks() {
		BibleActivity bible = open(1, 1);
		Dialog dialog = tapVerse(bible, 3);
		assertEquals(View.GONE, dialog.findViewById(R.id.removeHighlightLayout).getVisibility());
		dialog.findViewById(R.id.imageGreen).performClick();
		// Green is stored as 2 both in the book's own file, keyed by chapter and verse, and in the
		// highlight list.
		assertEquals("2", Db.query("1", "select highlight from bible where chapter = 1 and quotetation_num = 3"));
		assertEquals("2", Db.query("highlight", "select highlight from highlight where book = 1 and chapter = 1 and quote = 3"));
		assertEquals(0xFF00FF00, ((ColorDrawable) bible.tv[2].getBackground()).getColor());

		dialog = tapVerse(bible, 3);
		// Once a verse is highlighted, the dialog offers removal instead of the colour choices.
		assertEquals(View.GONE, dialog.findViewById(R.id.HighlightLayout).getVisibility());
		dialog.findViewById(R.id.removeHighlightButton).performClick();
		assertEquals("0", Db.query("1", "select highlight from bible where chapter = 1 and quotetation_num = 3"));
		// Removal sets the flag back to 0 and deletes the row from the list.
		assertEquals("0", Db.query("highlight", "select count(*) from highlight"));

		tapVerse(bible, 2).findViewById(R.id.copyButton).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(verse(bible, 2), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		Button bookmark = (Button) tapVerse(bible, 4).findViewById(R.id.addBookmarkButton);
		// The button text shows the action: add for an unmarked verse, remove for a marked one.
		assertEquals("Хавчуурга нэмэх", bookmark.getText().toString());
		bookmark.performClick();
		assertEquals("Эхлэл", Db.query("bookmark", "select bookname from bookmark where book = 1 and chapter = 1 and verse = 4"));

		// The copied database keeps the bookmark for a reader opened later.
		bible = open(1, 1);
		bookmark = (Button) tapVerse(bible, 4).findViewById(R.id.addBookmarkButton);
		assertEquals("Хавчуурга устгах", bookmark.getText().toString());
		bookmark.performClick();
		// No bookmark row remains, so the query returns null.
		assertNull(Db.query("bookmark", "select _id from bookmark"));

		// In English the colour goes to the English file, which the redrawn chapter reads.
		app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("language", 1).commit();
		tapVerse(open(1, 1), 2).findViewById(R.id.imageYellow).performClick();
		bible = open(1, 1);
		assertEquals(0xFFFFFF00, ((ColorDrawable) bible.tv[1].getBackground()).getColor());
		tapVerse(bible, 2).findViewById(R.id.removeHighlightButton).performClick();
		assertEquals("0", Db.query("e1", "select highlight from bible where chapter = 1 and quotetation_num = 2"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
