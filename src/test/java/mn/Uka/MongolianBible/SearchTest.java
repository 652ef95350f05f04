/*
 * Tests the search screen. The phrase typed into the field is searched in the language its first
 * letter belongs to, and each result row names a verse whose text holds the phrase. Tapping a row
 * shows that verse with the phrase in bold red. An empty field starts no search at all.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private SearchActivity search(String phrase) {
		// Runs each search task at once on the calling thread, so results exist when the click
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
		((EditText) search.findViewById(R.id.editText1)).setText(phrase);
		search.findViewById(R.id.imageButton1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return search;
	}

	/** Every row names the verse that it stands for, and the hits span several books. */
	private static void assertRowsNameTheirVerses(SearchActivity search, String phrase) {
		assertEquals("Олдоц : " + search.res.size(), search.resultText.getText().toString());
		Set<String> books = new HashSet<String>();
		for (int i = 0; i < search.res.size(); i++) {
			String row = search.res.get(i);
			// Removing the comma from "Genesis, 2:3" gives "Genesis 2:3", which the verse text
			// must contain followed by a space.
			assertTrue(row + " / " + search.quote.get(i), search.quote.get(i).contains(row.replace(",", "") + " "));
			assertTrue(search.quote.get(i).contains(" " + phrase + " "));
			books.add(row.substring(0, row.indexOf(',')));
		}
		assertTrue(books.size() > 10);
	}

	@Test
	public void findsAPhraseInTheLanguageOfItsFirstLetter() {
		// The doubled space still finds "the water", so runs of spaces between words are
		// collapsed.
		SearchActivity search = search("the  water");
		assertRowsNameTheirVerses(search, "the water");
		assertTrue(search.res.contains("Genesis, 2:3"));

		search.main_lv.performItemClick(null, 0, 0);
		Spanned shown = (Spanned) search.quote_text.getText();
		int start = shown.toString().indexOf("the water");
		// The phrase is 9 characters long, so the bold and red spans must cover exactly start to
		// start + 9.
		StyleSpan bold = shown.getSpans(start, start + 9, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals(start + 9, shown.getSpanEnd(bold));
		assertEquals(0xFFFF0000, shown.getSpans(start, start + 9, ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(search.dialog, ShadowDialog.getLatestDialog());

		// The next search runs on another thread; the rows shown stay whole until it ends.
		List<String> rows = new ArrayList<String>(search.res);
		// The task now runs on its own thread and is joined, so the background work ends before
		// the click returns, while results posted to the main looper wait for idle.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			Thread thread = new Thread(task);
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		});
		search.searchText.setText("амар амгалан");
		search.findViewById(R.id.imageButton1).performClick();
		assertEquals(rows, search.res);
		assertRowsNameTheirVerses(search, "the water");
		shadowOf(Looper.getMainLooper()).idle();
		assertRowsNameTheirVerses(search, "амар амгалан");
	}

	@Test
	public void anEmptyFieldStartsNoSearch() {
		SearchActivity search = search("");
		// The result label keeps its resource text.
		assertEquals(search.getString(R.string.result), search.resultText.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
	}
}
