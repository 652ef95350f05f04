/*
 * Shows one chapter of a book of the Bible as a column of tappable verse views, and lets the
 * reader move between chapters and books, jump through a book-and-chapter dialog, and highlight,
 * bookmark or copy a verse. The reading place (book, chapter, scroll offset) and the display
 * settings live in SharedPreferences: onCreate and onResume load them, and the navigation handlers
 * write them back after each move. Every query first calls connectToDB, which picks a SQLite file
 * by name and leaves its helper in myDbHelper for the caller to open and close. readChapter
 * rebuilds the verse views and the parallel tv and colors arrays, which the verse dialog's
 * handlers index by verse id minus one.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;
import android.widget.ZoomButton;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles clicks for the title and navigation bar buttons itself; verse views and dialog controls
 * get their own anonymous listeners.
 */
public class BibleActivity extends Activity implements OnClickListener {

	TextView title;
	ScrollView sv;
	String bibleName;
	HorizontalScrollView navigationBar;
	SQLiteDatabase db;
	DataBaseHelper myDbHelper;
	/**
	 * Either empty or "e"; it is prefixed to the book number to choose the verse database, and it
	 * selects the lang value used for book names.
	 */
	String language = "";
	/**
	 * Bottom margin in pixels under each verse: 0, 10 or 25, chosen from the stored setting 0, 1
	 * or any other value.
	 */
	int margin;
	/**
	 * Whether the tapped verse already has a bookmark row; set when the verse dialog opens and
	 * read when its bookmark button is pressed.
	 */
	boolean status;
	/**
	 * Verse views of the current chapter, where index = verse id - 1.
	 */
	TextView[] tv;
	LinearLayout ll;
	RelativeLayout rl;
	int red, green, blue;
	int textSize;
	/**
	 * Highlight code of each verse, indexed like tv; 0 means no highlight.
	 */
	int[] colors;
	/**
	 * Index 0..7 into the page colours chosen in readChapter.
	 */
	int background;
	/**
	 * 0 for black verse text, 1 for white; readChapter sets it from background.
	 */
	int textColor=0;
	/**
	 * Number of the open book; next and previous treat 1 and 66 as the ends, and it also names the
	 * verse database file.
	 */
	int readingDatabase;
	int readingChapter;
	/**
	 * Scroll offset restored after readChapter; every chapter change resets it to 0.
	 */
	int readingPosition;
	/**
	 * Book picked in the goto dialog; it only becomes readingDatabase once a chapter is picked.
	 */
	int selectedDatabase = 1;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * 1-based number of the tapped verse, taken from the view id.
	 */
	int selectedVerse;
	/**
	 * Last chapter of the book most recently passed to getMaxChapter; callers read this field
	 * right after the call.
	 */
	int maxChapter;
	ViewSwitcher switcher;
	int state=0;
	/**
	 * Top pixel of the tapped verse within its layout, stored with a new bookmark.
	 */
	int selectedPosition=0;
	Dialog dialog;
	Dialog bhDialog;
	/**
	 * Interface language setting; 0 selects the image set with the _mn suffix.
	 */
	int main_lan;
	ZoomButton zoom;
	ImageView gotoBookmarkButton,home,next,previous,fullScreen,gotoButton,searchButton,settingsButton;
	ListView listChapters,booksList;
	ArrayList<String> chapterList;
	ArrayAdapter<String> chapterAdapter;
	ImageView imageYellow;
	ImageView imageGreen;
	ImageView imageMagenta;
	ImageView imageCyan;
	ImageView imageOrange;
	ImageView imagePurple;
	Button removeHighlightButton;
	Button copyButton;
	Button addBookmarkButton;
	
	
	/**
	 * Loads the saved place and display settings, wires the buttons, and sets the book name, title
	 * and chapter limit; the verses themselves are first built by onResume, which Android runs
	 * after onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bible);

		// Installs the custom title layout once the content view exists.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.window_title);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		readingDatabase = settings.getInt("readingDatabase", 1);
		readingChapter = settings.getInt("readingChapter", 1);
		readingPosition = settings.getInt("readingPosition", 0);
		int lan_tmp = settings.getInt("language", 0);
		textSize = settings.getInt("textsize", 15);
		int margin_tmp = settings.getInt("margin", 0);
		background = settings.getInt("background", 0);
		// With the defaults, each channel is 204, giving a light grey bar.
		red = settings.getInt("redCode", 204);
		green = settings.getInt("greenCode", 204);
		blue = settings.getInt("blueCode", 204);
		rl = (RelativeLayout) findViewById(R.id.titleBar);
		rl.setBackgroundColor(Color.rgb(red, green, blue));
		ll = (LinearLayout) findViewById(R.id.navigationBarLayout);
		ll.setBackgroundColor(Color.rgb(red, green, blue));

		// Any nonzero language setting selects the "e" prefix.
		if (lan_tmp == 0) {
			language = "";
		} else {
			language = "e";
		}

		// For example, a stored margin of 2 falls to the last branch and gives 25.
		if (margin_tmp == 0) {
			margin = 0;
		} else if (margin_tmp == 1){
			margin = 10;
		} else {
			margin = 25;
		}
		
		home = (ImageView) findViewById(R.id.tHome);
		home.setOnClickListener(this);
		next = (ImageView) findViewById(R.id.tNext);
		next.setOnClickListener(this);
		previous = (ImageView) findViewById(R.id.tPrevious);
		previous.setOnClickListener(this);
		fullScreen = (ImageView) findViewById(R.id.FullScreenButton);
		fullScreen.setOnClickListener(this);
		zoom = (ZoomButton) findViewById(R.id.zoomButton);
		zoom.setOnClickListener(this);
		gotoButton = (ImageView) findViewById(R.id.GotoButton);
		gotoButton.setOnClickListener(this);
		searchButton = (ImageView) findViewById(R.id.SearchButton);
		searchButton.setOnClickListener(this);
		settingsButton = (ImageView) findViewById(R.id.SettingsButton);
		settingsButton.setOnClickListener(this);
		gotoBookmarkButton = (ImageView) findViewById(R.id.BookmarkButton);
		gotoBookmarkButton.setOnClickListener(this);
		navigationBar = (HorizontalScrollView) findViewById(R.id.navigationBar);
		title = (TextView) findViewById(R.id.tTitle);
		// Order matters: readBibleName needs language and readingDatabase, setTitle needs
		// bibleName, and getMaxChapter supplies the bound used by the next button.
		readBibleName();
		setTitle();
		getMaxChapter(readingDatabase);

	}

	/**
	 * Opens the current book's database (the language prefix plus the book number, such as "3" or
	 * "e3"), loads every row of readingChapter, and replaces the page with one TextView per row.
	 */
	public void readChapter() {

		connectToDB(language + readingDatabase);
		db = myDbHelper.getReadableDatabase();
		// Verse ids come from row order, starting at 1, while addHighlight matches
		// quotetation_num, so highlights land on the right verse only while the two agree.
		String p_query = "SELECT quotetation,highlight FROM bible where chapter = "
				+ readingChapter;

		Cursor cursor = db.rawQuery(p_query, null);

		LinearLayout linear = (LinearLayout) findViewById(R.id.mainLinear);

		// Value 2 (black) is the only case that switches the text to white; a value outside 0..7
		// leaves both the page colour and textColor as they were.
		switch (background) {
		case 0:
			linear.setBackgroundColor(Color.rgb(255, 255, 255));
			textColor = 0;
			break;

		case 1:
			linear.setBackgroundColor(Color.rgb(39, 154, 217));
			textColor = 0;
			break;
		case 2:
			linear.setBackgroundColor(Color.rgb(0, 0, 0));
			textColor = 1;
			break;
		case 3:
			linear.setBackgroundColor(Color.rgb(255, 123, 175));
			textColor = 0;
			break;
		case 4:
			linear.setBackgroundColor(Color.rgb(204, 204, 204));
			textColor = 0;
			break;
		case 5:
			linear.setBackgroundColor(Color.rgb(130, 219, 28));
			textColor = 0;
			break;
		case 6:
			linear.setBackgroundColor(Color.rgb(255, 255, 177));
			textColor = 0;
			break;
		case 7:
			linear.setBackgroundColor(Color.rgb(252, 120, 83));
			textColor = 0;
			break;

		}

		// Drops the previous chapter's views before adding new ones.
		linear.removeAllViews();

		// One LayoutParams object is shared by all verse views: 10 px on the left and the chosen
		// margin below.
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lparams.setMargins(10, 0, 0, margin);

		// Arrays are sized to the row count, so index i - 1 covers each verse; an empty chapter
		// gives zero-length arrays and an empty page.
		colors = new int[cursor.getCount()];
		tv = new TextView[cursor.getCount()];

		// setId(i) below makes v.getId() in the click handler equal the 1-based verse number.
		int i = 1;
		while (cursor.moveToNext()) {
			String quote = cursor.getString(0);
			int color = cursor.getInt(1);
			colors[i - 1] = color;
			tv[i - 1] = new TextView(this);
			tv[i - 1].setLayoutParams(lparams);
			tv[i - 1].setText(quote);
			tv[i - 1].setTextSize(textSize);
			tv[i - 1].setId(i);
			// Codes 1..6 match the colours the dialog's six swatches apply; any other value, 0
			// included, is transparent.
			if (color == 1) {
				tv[i - 1].setBackgroundColor(Color.rgb(255, 255, 0));
			} else if (color == 2) {
				tv[i - 1].setBackgroundColor(Color.rgb(0, 255, 0));
			} else if (color == 3) {
				tv[i - 1].setBackgroundColor(Color.rgb(242, 123, 197));
			} else if (color == 4) {
				tv[i - 1].setBackgroundColor(Color.rgb(0, 0, 255));
			} else if (color == 5) {
				tv[i - 1].setBackgroundColor(Color.rgb(247, 122, 5));
			} else if (color == 6) {
				tv[i - 1].setBackgroundColor(Color.rgb(173, 113, 197));
			} else {
				tv[i - 1].setBackgroundColor(Color.TRANSPARENT);
			}
			if (textColor == 0) {
				tv[i - 1].setTextColor(Color.BLACK);
			} else {
				tv[i - 1].setTextColor(Color.WHITE);
			}

			tv[i - 1].setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {

					// Recorded now because a bookmark added from this dialog stores it as
					// verseposition.
					selectedPosition = v.getTop();
					selectedVerse = v.getId();
					bhDialog = new Dialog(BibleActivity.this);
					bhDialog.setContentView(R.layout.bhdialog);
					bhDialog.setCancelable(true);
					bhDialog.setTitle(title.getText() + " : " + v.getId());
					LinearLayout highlightLayout = (LinearLayout) bhDialog
							.findViewById(R.id.HighlightLayout);
					LinearLayout removeHighlight = (LinearLayout) bhDialog
							.findViewById(R.id.removeHighlightLayout);

					// Shows either the colour swatches or the remove control, depending on colors;
					// addHighlight updates colors after a highlight is added.
					if (colors[selectedVerse - 1] == 0) {
						highlightLayout.setVisibility(View.VISIBLE);
						removeHighlight.setVisibility(View.GONE);
					} else {
						highlightLayout.setVisibility(View.GONE);
						removeHighlight.setVisibility(View.VISIBLE);
					}

					// Looks up bookmark rows for this book, chapter and verse; status becomes true
					// if at least one matches.
					connectToDB("bookmark");
					db = myDbHelper.getReadableDatabase();
					
					String p_query = "SELECT book FROM bookmark where book = "
						+ readingDatabase + " and chapter = " + readingChapter + " and verse = " + selectedVerse;

					Cursor cursor_bh = db.rawQuery(p_query, null);
					status=false;
					while (cursor_bh.moveToNext()) {
						status=true;
					}
					db.close();
					cursor_bh.close();
					myDbHelper.close();
										
					addBookmarkButton = (Button) bhDialog
							.findViewById(R.id.addBookmarkButton);
					
					// The label matches the action the handler below takes for the same status.
					if (status) {
						addBookmarkButton.setText("Хавчуурга устгах");
					} else {
						addBookmarkButton.setText("Хавчуурга нэмэх");
					}
					
					addBookmarkButton.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {
							if (status) {
								connectToDB("bookmark");
								db = myDbHelper.getWritableDatabase();
								// Deletes every row for the verse, so duplicate bookmarks go as
								// well.
								db.delete("bookmark", "book = "+readingDatabase+" and chapter = "+readingChapter+" and verse = "+selectedVerse, null);
								db.close();
								myDbHelper.close();
								Toast.makeText(getApplicationContext(),
										"Хавчуурга амжилттай устгалаа.",
										Toast.LENGTH_SHORT).show();
							} else {
								connectToDB("bookmark");
								db = myDbHelper.getWritableDatabase();
								// Stores the book name as well as its number, with the pixel
								// offset captured when the verse was tapped.
								ContentValues insertValues = new ContentValues();
					            insertValues.put("book", readingDatabase);
					            insertValues.put("chapter", readingChapter);
					            insertValues.put("verse", selectedVerse);
					            insertValues.put("bookname", bibleName);
					            insertValues.put("verseposition", selectedPosition);

					            db.insert("bookmark", null, insertValues);
					            db.close(); 
								myDbHelper.close();
								Toast.makeText(getApplicationContext(),
										"Амжилттай хадгалагдлаа.",
										Toast.LENGTH_SHORT).show();
							}
							bhDialog.dismiss();
						}
					});
					
					// Each swatch paints the view at once and then persists its code through
					// addHighlight, using the same 1..6 mapping that readChapter reads back.
					imageYellow = (ImageView) bhDialog
							.findViewById(R.id.imageYellow);
					imageYellow.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color
									.rgb(255, 255, 0));
							addHighlight(1);
							bhDialog.dismiss();

						}
					});
					imageGreen = (ImageView) bhDialog
							.findViewById(R.id.imageGreen);
					imageGreen.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color
									.rgb(0, 255, 0));
							addHighlight(2);
							bhDialog.dismiss();

						}
					});
					imageMagenta = (ImageView) bhDialog
							.findViewById(R.id.imageMagenta);
					imageMagenta.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color
									.rgb(242, 123, 197));
							addHighlight(3);
							bhDialog.dismiss();

						}
					});
					imageCyan = (ImageView) bhDialog.findViewById(R.id.imageCyan);
					imageCyan.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color.rgb(0,
									0, 255));
							addHighlight(4);
							bhDialog.dismiss();

						}
					});
					imageOrange = (ImageView) bhDialog
							.findViewById(R.id.imageOrange);
					imageOrange.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color
									.rgb(247, 122, 5));
							addHighlight(5);
							bhDialog.dismiss();

						}
					});
					imagePurple = (ImageView) bhDialog
							.findViewById(R.id.imagePurple);
					imagePurple.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							tv[selectedVerse - 1].setBackgroundColor(Color
									.rgb(173, 113, 197));
							addHighlight(6);
							bhDialog.dismiss();

						}
					});
					removeHighlightButton = (Button) bhDialog
							.findViewById(R.id.removeHighlightButton);
					removeHighlightButton.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							// Clears the stored highlight first, then the on-screen colour.
							removeHighlight();
							tv[selectedVerse - 1].setBackgroundColor(Color.TRANSPARENT);
							bhDialog.dismiss();

						}
					});
					copyButton = (Button) bhDialog
							.findViewById(R.id.copyButton);
					copyButton.setOnClickListener(new OnClickListener() {
						public void onClick(final View v) {

							// Uses the older android.text ClipboardManager and copies the verse
							// text as shown.
							ClipboardManager ClipMan = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
							ClipMan.setText(tv[selectedVerse - 1].getText());
							Toast.makeText(getApplicationContext(),
									"Хуулагдлаа", Toast.LENGTH_SHORT).show();
							bhDialog.dismiss();

						}
					});

					bhDialog.show();
				}
			});

			linear.addView(tv[i - 1]);
			i++;
		}

		// Posted so the scroll runs after the new views are laid out; after a chapter change
		// readingPosition is 0, so the page opens at the top.
		sv = (ScrollView) findViewById(R.id.scrollView1);
		sv.post(new Runnable() {
			public void run() {
				sv.scrollTo(0, readingPosition);
			}
		});

		db.close();
		cursor.close();
		myDbHelper.close();

	}

	/**
	 * Takes the chapter of the row with the highest _id as the book's last chapter, opening the
	 * file named by the bare book number; an empty table leaves maxChapter unchanged.
	 */
	private void getMaxChapter(int database) {
		connectToDB(String.valueOf(database));
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		String p_query = "SELECT chapter FROM bible ORDER BY _id desc limit 1";
		Cursor cursor = db.rawQuery(p_query, null);
		while (cursor.moveToNext()) {
			maxChapter = cursor.getInt(0);
		}
		db.close();
		cursor.close();
		myDbHelper.close();
	}

	/**
	 * Reads the book's name for the current language: the "e" prefix maps to lang 'e', anything
	 * else to 'm'. If several rows match, the last one wins; if none match, bibleName keeps its
	 * old value.
	 */
	private void readBibleName() {
		connectToDB("book_names");
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		String lan_tmp;
		if (language.equals("e")) {
			lan_tmp = "e";
		} else {
			lan_tmp = "m";
		}
		String p_query = "select book_name from book_names where lang='"
				+ lan_tmp + "' and book = " + readingDatabase;
		Cursor cursor = db.rawQuery(p_query, null);
		while (cursor.moveToNext()) {
			bibleName = cursor.getString(0);
		}
		cursor.close();
		db.close();
	}

	/**
	 * For example, bibleName "X" at chapter 3 gives "X 3"; the verse dialog titles reuse this
	 * text.
	 */
	public void setTitle() {
		title.setText(bibleName + " " + readingChapter);
	}

	/**
	 * Replaces myDbHelper with a helper for the named file, runs createDataBase and openDataBase,
	 * then closes the helper; callers then get a database from myDbHelper themselves. An
	 * IOException becomes an Error, and a SQLException is rethrown unchanged.
	 */
	public void connectToDB(String name) {
		myDbHelper = new DataBaseHelper(this, name);

		try {
			myDbHelper.createDataBase();

		} catch (IOException ioe) {

			throw new Error("Unable to create database");

		}

		try {

			myDbHelper.openDataBase();

		} catch (SQLException sqle) {

			throw sqle;

		}
		myDbHelper.close();
	}

	/**
	 * Builds a two-page dialog, books first and then chapters. The chapter page holds 1..50 until
	 * a book is picked, and only picking a chapter changes the open book.
	 */
	public void createGotoDialog() {

		dialog = new Dialog(BibleActivity.this);
		dialog.setContentView(R.layout.gotodialog);
		dialog.setTitle("Очих");
		dialog.setCancelable(true);
		switcher = (ViewSwitcher) dialog.findViewById(R.id.gotoSwitcher);

		listChapters = (ListView) dialog.findViewById(R.id.ListChapters);
		chapterList = new ArrayList<String>();
		for (int i = 1; i <= 50; i++) {
			chapterList.add(String.valueOf(i));
		}

		chapterAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, chapterList);
		listChapters.setAdapter(chapterAdapter);

		listChapters.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				// List positions are 0-based, so the third item gives chapter 3.
				readingChapter = position + 1;
				readingDatabase = selectedDatabase;
				// Runs before readChapter so that next and previous use the new book's bounds;
				// readBibleName then runs before setTitle, which needs the name.
				getMaxChapter(readingDatabase);
				readingPosition = 0;
				readChapter();
				readBibleName();
				setTitle();
				// Only the book and chapter are saved; readingPosition is reset in memory alone.
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("readingDatabase", readingDatabase);
				editor.putInt("readingChapter", readingChapter);
				editor.commit();
				dialog.dismiss();

			}

		});
		booksList = (ListView) dialog.findViewById(R.id.ListBooks);

		// Book list for the current language; its row order assigns book numbers, so position 0
		// becomes book 1.
		connectToDB("book_names");
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		String lan_tmp;
		if (language.equals("e")) {
			lan_tmp = "e";
		} else {
			lan_tmp = "m";
		}
		String p_query = "select book_name from book_names where lang='"
				+ lan_tmp + "'";
		Cursor cursor = db.rawQuery(p_query, null);
		ArrayList<String> listItems = new ArrayList<String>();
		while (cursor.moveToNext()) {
			listItems.add(cursor.getString(0));
		}
		cursor.close();
		db.close();

		ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listItems);
		booksList.setAdapter(listAdapter);

		booksList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Moves the switcher to the chapter page.
				switcher.showNext();
				int database = position + 1;
				selectedDatabase = database;
				getMaxChapter(database);
				// Rebuilds the shared list from the picked book; for example, a maxChapter of 28
				// gives items "1" to "28", and notifyDataSetChanged redraws the adapter.
				chapterList.clear();
				for (int i = 1; i <= maxChapter; i++) {
					chapterList.add(String.valueOf(i));
				}
				chapterAdapter.notifyDataSetChanged();
				// maxChapter stays the open book's until a chapter is picked, so a cancelled dialog
				// leaves next and previous as they were.
				getMaxChapter(readingDatabase);
				// The dialog title shows the picked book's name.
				dialog.setTitle((String) booksList.getItemAtPosition(position));

			}
		});

		dialog.show();

	}

	/**
	 * The colour code is written to two places: the highlight column of the book's bible table in
	 * the language being read, which readChapter reads, and a row in the separate highlight
	 * database keyed by book, chapter and quote.
	 */
	private void addHighlight(int color) {

		// connect to bible
		connectToDB(language + readingDatabase);
		db = myDbHelper.getWritableDatabase();
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("highlight", color);
		// Matches the verse by quotetation_num, which must equal the 1-based view id.
		db.update("bible", updatedValues, " chapter = " + readingChapter
				+ " and quotetation_num = " + selectedVerse, null);
		db.close();
		myDbHelper.close();

		// connect to highlight
		connectToDB("highlight");
		db = myDbHelper.getWritableDatabase();
		// Adds a new row on each call.
		ContentValues insertValues = new ContentValues();
		insertValues.put("book", readingDatabase);
		insertValues.put("chapter", readingChapter);
		insertValues.put("quote", selectedVerse);
		insertValues.put("highlight", color);
		db.insert("highlight", null, insertValues);
		db.close();
		myDbHelper.close();

		Toast.makeText(getApplicationContext(), "Амжилттай хадгалагдлаа",
				Toast.LENGTH_SHORT).show();

		// Recorded so that reopening this verse's dialog shows the remove control.
		colors[selectedVerse - 1] = color;
	}

	/**
	 * Resets the verse's highlight column to 0, which readChapter shows as transparent, and
	 * deletes every highlight row for this book, chapter and verse.
	 */
	private void removeHighlight() {

		// connect to bible
		connectToDB(language + readingDatabase);
		db = myDbHelper.getWritableDatabase();
		ContentValues updatedValues = new ContentValues();
		updatedValues.put("highlight", 0);
		db.update("bible", updatedValues, " chapter = " + readingChapter
				+ " and quotetation_num = " + selectedVerse, null);
		db.close();
		myDbHelper.close();

		// connect to highlight
		connectToDB("highlight");
		db = myDbHelper.getWritableDatabase();
		db.delete("highlight", " book = " + readingDatabase + " and chapter = "
				+ readingChapter + " and quote = " + selectedVerse, null);
		db.close();
		myDbHelper.close();

		Toast.makeText(getApplicationContext(), "Амжилттай устгалаа",
				Toast.LENGTH_SHORT).show();

	}

	/**
	 * Saves the scroll offset so the next onCreate restores it, then finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("readingPosition", sv.getScrollY());
		editor.commit();
		BibleActivity.this.finish();
	}
	
	/**
	 * Each branch compares the clicked view's id, so only the matching button's branch runs.
	 */
	@Override
	public void onClick(View v) {
		
		// Saves the scroll offset before leaving; FLAG_ACTIVITY_CLEAR_TOP brings an existing
		// MongolianBibleActivity forward and closes the activities above it.
		if (v.getId() == R.id.tHome) {

			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("readingPosition", sv.getScrollY());
			editor.commit();
			Intent intent = new Intent(this, MongolianBibleActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		
		// Inside a book this steps one chapter, for example 4 to 5; at the last chapter it opens
		// chapter 1 of the next book, and at book 66 it does nothing.
		if (v.getId() == R.id.tNext) {

			if (readingChapter == maxChapter) {
				if (readingDatabase != 66) {
					readingDatabase = readingDatabase + 1;
					readingChapter = 1;
					readingPosition = 0;
					// getMaxChapter refreshes the bound for the new book so the next press stops
					// at its last chapter.
					getMaxChapter(readingDatabase);
					readChapter();
					readBibleName();
					setTitle();
					SharedPreferences settings = getSharedPreferences(PREFS_NAME,
							MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("readingDatabase", readingDatabase);
					editor.putInt("readingChapter", readingChapter);
					editor.commit();
				}
			} else {
				readingChapter = readingChapter + 1;
				readingPosition = 0;
				readChapter();
				setTitle();
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Only the chapter is saved, since the book is unchanged.
				editor.putInt("readingChapter", readingChapter);
				editor.commit();
			}
		}
		if (v.getId() == R.id.tPrevious) {
			// At chapter 1 this opens the previous book's last chapter, so getMaxChapter must run
			// before readingChapter is set; for example, book 2 chapter 1 goes to book 1 at its
			// maxChapter. Book 1 chapter 1 does nothing.
			if (readingChapter == 1) {
				if (readingDatabase != 1) {
					readingDatabase = readingDatabase - 1;
					readingPosition = 0;
					getMaxChapter(readingDatabase);
					readingChapter = maxChapter;
					readChapter();
					readBibleName();
					setTitle();
					SharedPreferences settings = getSharedPreferences(PREFS_NAME,
							MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("readingDatabase", readingDatabase);
					editor.putInt("readingChapter", readingChapter);
					editor.commit();
				}
			} else {
				readingChapter = readingChapter - 1;
				readingPosition = 0;
				readChapter();
				setTitle();
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("readingChapter", readingChapter);
				editor.commit();
			}
		}
		// Hides the navigation bar and shows the zoom button, which restores it.
		if (v.getId() == R.id.FullScreenButton) {

			zoom.setVisibility(View.VISIBLE);
			navigationBar.setVisibility(View.GONE);

		}
		if (v.getId() == R.id.zoomButton) {

			zoom.setVisibility(View.GONE);
			navigationBar.setVisibility(View.VISIBLE);

		}
		if (v.getId() == R.id.GotoButton) {

			createGotoDialog();

		}
		if (v.getId() == R.id.BookmarkButton) {

			Intent intent = new Intent(this, BookmarkActivity.class);
			startActivity(intent);

		}
		if (v.getId() == R.id.SettingsButton) {

			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);

		}
		if (v.getId() == R.id.SearchButton) {

			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);

		}
		
	}
	
	/**
	 * Rereads the display settings each time the activity comes to the foreground and rebuilds the
	 * chapter, so stored changes take effect; the saved reading place is not reread here.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int lan_tmp = settings.getInt("language", 0);
		textSize = settings.getInt("textsize", 15);
		int margin_tmp = settings.getInt("margin", 0);
		background = settings.getInt("background", 0);
		red = settings.getInt("redCode", 204);
		green = settings.getInt("greenCode", 204);
		blue = settings.getInt("blueCode", 204);
		rl.setBackgroundColor(Color.rgb(red, green, blue));
		ll.setBackgroundColor(Color.rgb(red, green, blue));

		if (lan_tmp == 0) {
			language = "";
		} else {
			language = "e";
		}

		if (margin_tmp == 0) {
			margin = 0;
		} else if (margin_tmp == 1){
			margin = 10;
		} else {
			margin = 25;
		}
		
		// 0 selects the images with the _mn suffix; any other value selects the plain set.
		main_lan = settings.getInt("main_language", 0);
		if(main_lan == 0) {
			fullScreen.setImageResource(R.drawable.nemeh_mn);
			gotoButton.setImageResource(R.drawable.ochih_mn);
			searchButton.setImageResource(R.drawable.haih_mn);
			settingsButton.setImageResource(R.drawable.tohirgoo_mn);
			gotoBookmarkButton.setImageResource(R.drawable.havchuurga_tab_mn);
        } else {
        	fullScreen.setImageResource(R.drawable.nemeh);
			gotoButton.setImageResource(R.drawable.ochih);
			searchButton.setImageResource(R.drawable.haih);
			settingsButton.setImageResource(R.drawable.tohirgoo);
			gotoBookmarkButton.setImageResource(R.drawable.havchuurga_tab);
        }
		
		// Rebuilds the verses with the new settings, then refreshes the book name and title for
		// the current language.
		readChapter();
		readBibleName();
		setTitle();
	}

}
