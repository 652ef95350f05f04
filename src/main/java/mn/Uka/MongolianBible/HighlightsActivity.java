/*
 * Lists the user's highlighted verses in their highlight colours, shows a verse's text on tap and
 * deletes a highlight on long press. readData reads the highlight table and builds a header per
 * row from the book name, chapter and verse. It looks up each verse's text in that book's own
 * database and fills parallel arrays indexed by list position. Deleting removes the highlight row,
 * clears the verse's highlight column in the book database, then reloads. The saved language
 * setting chooses both the database name prefix and the book-name language code.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class HighlightsActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Empty when the language setting is 0, otherwise "e"; it is prefixed to a book number to name
	 * that book's database.
	 */
	String language;


	DataBaseHelper myDbHelper;
	SQLiteDatabase db;
	ListView highlightsList;
	/**
	 * A single dialog is reused for every tap; its title and text are replaced each time before it
	 * is shown.
	 */
	Dialog dialog;
	TextView dialog_text;

	ArrayList<String> headers;
	ArrayList<String> quotes;
	ArrayAdapter<String> highlightAdapter;

	/*************** 1 бол тодруулга уншигдсан, 0 бол хоосон **************/
	int status = 0;

	/**
	 * Parallel arrays filled by readData; index i holds the highlight row at list position i, and
	 * highlights gives that row's colour code.
	 */
	int[] books;
	int[] ids;
	int[] chapters;
	int[] quote_nums;
	int del_pos = 0;
	int[] highlights;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.highlights);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle);

		TextView title = (TextView) findViewById(R.id.myTitle);
		title.setText("Тодруулга");

		/*************** Таны тохируулсан параметрүүд**************/
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Any non-zero language value selects the "e" prefix.
		int lan_tmp = settings.getInt("language", 0);
		int red = settings.getInt("redCode", 0xCC);
		int green = settings.getInt("greenCode", 0xCC);
		int blue = settings.getInt("blueCode", 0xCC);
		title.setBackgroundColor(Color.rgb(red, green, blue));

		dialog = new Dialog(HighlightsActivity.this);
		dialog.setContentView(R.layout.highlight_dialog);
		dialog.setCancelable(true);
		dialog_text = (TextView) dialog.findViewById(R.id.highlightDialogText);

		if (lan_tmp == 0) {
			language = "";
		} else {
			language = "e";
		}

		// readData must run before the adapter is built, because the adapter is created over the
		// headers list that readData allocates.
		readData();
		highlightsList = (ListView) findViewById(R.id.highlightsList);

		highlightAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, headers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView = (TextView) view;
				textView.setText(headers.get(position));
				textView.setTextColor(Color.BLACK);

				// With no highlight rows the arrays are empty while headers holds the message row,
				// so the length check leaves that row uncoloured. Codes 1 to 6 map to fixed
				// colours; any other code gives a transparent row.
				if (highlights.length > 0)
					switch (highlights[position]) {
					case 1:
						textView.setBackgroundColor(Color.rgb(255, 255, 0));
						break;
					case 2:
						textView.setBackgroundColor(Color.rgb(0, 255, 0));
						break;
					case 3:
						textView.setBackgroundColor(Color.rgb(242, 123, 197));
						break;
					case 4:
						textView.setBackgroundColor(Color.rgb(0, 0, 255));
						break;
					case 5:
						textView.setBackgroundColor(Color.rgb(247, 122, 5));
						break;
					case 6:
						textView.setBackgroundColor(Color.rgb(173, 113, 197));
						break;
					default:
						textView.setBackgroundColor(Color.TRANSPARENT);
						break;
					}

				return view;
			}
		};
		highlightsList.setAdapter(highlightAdapter);

		/*************** Кликлэсэн үйл явдал**************/
		highlightsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				if (status == 1) {
					dialog.setTitle(headers.get(position));
					// quotes is indexed like headers, with one verse text per highlight row.
					dialog_text.setText(quotes.get(position));
					dialog.show();
				}
			}
		});

		/*************** Удаан дарсан үйл явдал**************/
		highlightsList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int pos, long id) {
						if (status == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									HighlightsActivity.this);
							builder.setMessage("Устгах уу?");
							builder.setTitle("Устгах");

							// Kept in a field because the confirm button's callback runs after
							// this method returns.
							del_pos = pos;
							builder.setPositiveButton("Тийм",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// The highlight row is deleted first; then the
											// matching verse in the book's own database has its
											// highlight column cleared.
											connectToDB("highlight");
											db = myDbHelper
													.getReadableDatabase();

											db.delete(
													"highlight",
													"_id = '"
															+ ids[del_pos]
															+ "'", null);
											db.close();
											myDbHelper.close();

											// The language prefix and the book number name that
											// book's database. For example, book 40, chapter 5,
											// verse 3 resets the row in "40" ("e40" in English)
											// where chapter = 5 and quotetation_num = 3.
											connectToDB(language + books[del_pos]);
											db = myDbHelper
													.getWritableDatabase();

											ContentValues updatedValues = new ContentValues();

											// Writing 0 clears the verse's highlight value in the
											// bible table.
											updatedValues.put("highlight", 0);
											db.update(
													"bible",
													updatedValues,
													" chapter = "
															+ chapters[del_pos]
															+ " and quotetation_num = "
															+ quote_nums[del_pos],
													null);

											db.close();
											myDbHelper.close();
											dialog.dismiss();

											Toast.makeText(
													getApplicationContext(),
													"Амжилттай устгалаа.",
													Toast.LENGTH_SHORT).show();
											// readData refills the same headers list the adapter
											// holds, so notifying the adapter shows the shortened
											// list.
											readData();
											highlightAdapter
													.notifyDataSetChanged();
										}
									});

							builder.setNegativeButton("Үгүй",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});

							AlertDialog dialog = builder.create();
							dialog.show();

						}
						return true;
					}
				});
	}

	/*************** Тодруулгуудыг уншина**************/
	public void readData() {
		// status returns to 1 only when at least one highlight row is read.
		status = 0;
		int i = 0;
		connectToDB("highlight");
		db = myDbHelper.getReadableDatabase();

		// The adapter keeps a reference to this list, so reuse it once created
		if (headers == null) {
			headers = new ArrayList<String>();
		} else {
			headers.clear();
		}
		// quotes can be replaced outright because it is only reached through the field, not
		// through the adapter.
		quotes = new ArrayList<String>();

		String query = "select book,chapter,quote, highlight, _id from highlight";
		Cursor cursor = db.rawQuery(query, null);

		// All five arrays are sized from the cursor's row count before the loop.
		highlights = new int[cursor.getCount()];
		ids = new int[cursor.getCount()];
		books = new int[cursor.getCount()];
		chapters = new int[cursor.getCount()];
		quote_nums = new int[cursor.getCount()];

		while (cursor.moveToNext()) {
			status = 1;
			// For book 40, chapter 5, verse 3 the header is that book's name, then 5, the chapter
			// label, and 3.
			headers.add(readBibleName(cursor.getInt(0)) + " "
					+ cursor.getInt(1) + " бүлэг : " + cursor.getInt(2));
			// This replaces myDbHelper with this row's book database. db still refers to the
			// highlight database opened before the loop, so the outer cursor keeps reading.
			connectToDB(language + cursor.getString(0));

			SQLiteDatabase db_tmp = myDbHelper.getReadableDatabase();
			Cursor cursor_tmp = db_tmp.rawQuery(
					"select quotetation from bible where chapter = "
							+ cursor.getInt(1) + " and quotetation_num = "
							+ cursor.getInt(2), null);

			// Every matching verse row is appended; exactly one match per highlight keeps quotes
			// aligned with headers.
			while (cursor_tmp.moveToNext()) {
				quotes.add(cursor_tmp.getString(0));
			}
			cursor_tmp.close();
			db_tmp.close();

			ids[i] = cursor.getInt(4);
			books[i] = cursor.getInt(0);
			chapters[i] = cursor.getInt(1);
			quote_nums[i] = cursor.getInt(2);
			// i advances only here, after all five arrays have been written for the row.
			highlights[i++] = cursor.getInt(3);

		}

		if (status == 0)
			headers.add("Үүсгэсэн хавчуурга байхгүй байна.");

		cursor.close();
		db.close();
		// Each connectToDB in the loop replaced myDbHelper, so this closes the helper created
		// last.
		myDbHelper.close();
	}

	/*************** Номын нэр**************/
	private String readBibleName(int readingDatabase) {
		// Looks up a book's display name in the book_names database, using language code "e" or
		// "m" based on the current prefix.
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
		// Stays empty if no row matches; if several rows match, the last one read wins.
		String bibleName = "";

		while (cursor.moveToNext()) {
			bibleName = cursor.getString(0);
		}

		cursor.close();
		db.close();
		return bibleName;
	}

	/*************** Сан руу дамжуулах**************/
	public void connectToDB(String name) {
		// A fresh helper for the named database is created, opened and closed, leaving myDbHelper
		// pointing at it for the caller's next getReadableDatabase or getWritableDatabase.
		myDbHelper = new DataBaseHelper(this, name);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// An IOException becomes an unchecked Error, while an SQLException from opening is
			// rethrown unchanged.
			throw new Error("Unable to create database");
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}

		myDbHelper.close();
	}

}
