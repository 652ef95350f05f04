/*
 * Tests the lists built from what the reader stores: bookmarks, highlights, notes and key verses.
 * Entries are made through the reader's verse dialog. The list screens are then checked for their
 * rows, for what a tap opens, and for deletion by long press and confirmation, which must also
 * clear the stored rows. Empty lists show a single placeholder row.
 */
package mn.Uka.MongolianBible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/** Opens the reader at a chapter and picks a button of a verse's dialog. */
	private static BibleActivity markVerse(int book, int chapter, int verse, int button) {
		// The reader takes its chapter from preferences when it is created, so they are written
		// first; the button is looked up in the dialog the verse tap opened.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit()
				.putInt("readingDatabase", book).putInt("readingChapter", chapter).commit();
		BibleActivity bible = Robolectric.setupActivity(BibleActivity.class);
		bible.tv[verse - 1].performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return bible;
	}

	/** Long-presses a row, which consumes the press so no tap follows, and answers "Тийм". */
	private static void deleteRow(ListView list, int position) {
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, position, position));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Тийм", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirmation before the caller checks the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent clickRow(Activity activity, AdapterView<?> list, int position) {
		list.performItemClick(null, position, position);
		// Returns null when the tap started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void bookmarksReopenTheirPlaceAndDelete() {
		BookmarkActivity bookmarks = Robolectric.setupActivity(BookmarkActivity.class);
		assertEquals(Arrays.asList("Үүсгэсэн хавчуурга байхгүй байна."), bookmarks.listItems);
		// The placeholder row opens nothing.
		assertNull(clickRow(bookmarks, bookmarks.bookmarkList, 0));

		markVerse(2, 3, 4, R.id.addBookmarkButton);
		// Copying a verse adds no bookmark, so only one row follows.
		markVerse(1, 1, 1, R.id.copyButton);
		bookmarks = Robolectric.setupActivity(BookmarkActivity.class);
		// A row shows book, chapter and verse, then the date it was made, in brackets on the next
		// line.
		assertTrue(bookmarks.listItems.get(0).startsWith("Гэтлэл - 3 - 4\n(20"));
		Intent reopen = clickRow(bookmarks, bookmarks.bookmarkList, 0);
		// The intent started by a row carries the place, so a reader built from it opens that
		// chapter.
		BibleActivity bible = Robolectric.buildActivity(BibleActivity.class, reopen).setup().get();
		assertEquals("Гэтлэл 3", bible.title.getText().toString());

		deleteRow(bookmarks.bookmarkList, 0);
		assertEquals(Arrays.asList("Үүсгэсэн хавчуурга байхгүй байна."), bookmarks.listItems);
	}

	@Test
	public void highlightsShowTheirColourAndVerseAndDelete() {
		String verse = markVerse(1, 2, 3, R.id.imageOrange).tv[2].getText().toString();
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		settings.highlightButton.performClick();
		HighlightsActivity highlights = Robolectric
				.buildActivity(HighlightsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("Эхлэл 2 бүлэг : 3"), highlights.headers);
		TextView row = (TextView) highlights.highlightAdapter.getView(0, null, highlights.highlightsList);
		// Each row is painted in its highlight colour; orange is 0xFFF77A05.
		assertEquals(0xFFF77A05, ((ColorDrawable) row.getBackground()).getColor());

		highlights.highlightsList.performItemClick(null, 0, 0);
		assertEquals(verse, highlights.dialog_text.getText().toString());

		deleteRow(highlights.highlightsList, 0);
		// After deletion the list holds a single row again and status reads 0.
		assertEquals(1, highlights.headers.size());
		assertEquals(0, highlights.status);
		assertEquals("0", Db.query("highlight", "select count(*) from highlight"));
		// Deleting from the list also clears the flag in the book's own file.
		assertEquals("0", Db.query("1", "select highlight from bible where chapter = 2 and quotetation_num = 3"));

		// In English the list shows the English verse and clears the English file's flag.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putInt("language", 1).commit();
		verse = markVerse(1, 2, 3, R.id.imageOrange).tv[2].getText().toString();
		highlights = Robolectric.setupActivity(HighlightsActivity.class);
		highlights.highlightsList.performItemClick(null, 0, 0);
		assertEquals(verse, highlights.dialog_text.getText().toString());
		deleteRow(highlights.highlightsList, 0);
		assertEquals("0", Db.query("e1", "select highlight from bible where chapter = 2 and quotetation_num = 3"));
	}

	@Test
	public void notesAreAddedEditedAndDeleted() {
		ActivityController<ViewNoteActivity> controller = Robolectric.buildActivity(ViewNoteActivity.class).setup();
		ViewNoteActivity notes = controller.get();
		assertEquals(Arrays.asList("Үүсгэсэн тэмдэглэл байхгүй байна."), notes.listItems);

		notes.addNote.performClick();
		Intent add = shadowOf(notes).getNextStartedActivity();
		NoteActivity cancelled = Robolectric.buildActivity(NoteActivity.class, add).setup().get();
		// Cancelling the title dialog finishes the note screen without making a note.
		ShadowDialog.getLatestDialog().findViewById(R.id.noteCancel).performClick();
		assertTrue(cancelled.isFinishing());

		NoteActivity note = Robolectric.buildActivity(NoteActivity.class, add).setup().get();
		Dialog title = ShadowDialog.getLatestDialog();
		((EditText) title.findViewById(R.id.noteTitleText)).setText("Өглөөний уншлагын тэмдэглэл");
		title.findViewById(R.id.noteOk).performClick();
		note.noteText.setText("Эхний мөр");
		// Back saves the note and closes the screen.
		note.onBackPressed();
		assertTrue(note.isFinishing());
		// Pausing and resuming the list screen rebuilds its rows.
		controller.pause().resume();
		// Titles are cut to twenty characters, so "Өглөөний уншлагын тэмдэглэл" shows as "Өглөөний
		// уншлагын тэ", with the date on the next line.
		assertTrue(notes.listItems.get(0).startsWith("Өглөөний уншлагын тэ\n20"));

		NoteActivity edit = Robolectric.buildActivity(NoteActivity.class, clickRow(notes, notes.noteList, 0))
				.setup().get();
		assertEquals("Эхний мөр", edit.noteText.getText().toString());
		edit.noteText.setText("Засварласан");
		edit.onBackPressed();
		// Notes are stored in the bookmark file; the edit changes the body and keeps the title.
		assertEquals("Засварласан", Db.query("bookmark", "select note from notes"));
		assertEquals("Өглөөний уншлагын тэмдэглэл", Db.query("bookmark", "select header from notes"));

		controller.pause().resume();
		deleteRow(notes.noteList, 0);
		assertEquals(Arrays.asList("Үүсгэсэн тэмдэглэл байхгүй байна."), notes.listItems);
	}

	@Test
	public void keyVerseShowsTheVersesItsDataNames() {
		KeyverseActivity keyverses = Robolectric.setupActivity(KeyverseActivity.class);
		// The row at position 3 names John 1:1 to 1:5, so its dialog shows five lines.
		keyverses.verse_listview.performItemClick(null, 3, 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String[] lines = ((TextView) dialog.findViewById(R.id.keyverseText)).getText().toString().split("\n");
		assertEquals(5, lines.length);
		assertTrue(lines[0].startsWith("Иохан 1:1 "));
		assertTrue(lines[4].startsWith("Иохан 1:5 "));
	}
}
