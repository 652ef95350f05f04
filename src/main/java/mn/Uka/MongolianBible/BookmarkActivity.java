/*
 * Lists the saved bookmarks from the bookmark database and lets the user open or delete them. On
 * every resume, readData rebuilds the visible strings and the parallel books, chapters, positions
 * and ids arrays, whose indexes match list positions. A tap commits the chosen bookmark to shared
 * preferences and starts BibleActivity. A long press asks for confirmation, deletes the row by its
 * _id and reloads. The status flag gates both handlers, so the single empty-list message row does
 * nothing.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class BookmarkActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";

	ListView bookmarkList;
	ArrayList<String> listItems;
	/**
	 * Holds the list position from the last long press, because the confirm button's callback runs
	 * later and reads it to pick the id to delete.
	 */
	int del_pos = -1;

	DataBaseHelper myDbHelper;
	SQLiteDatabase db;
	/*************** 1 бол хавчуурга уншигдсан, 0 бол хоосон **************/
	int status = 0;
	ArrayAdapter<String> listAdapter;

	/**
	 * Parallel arrays filled by readData; index i describes the bookmark shown at list position i.
	 */
	int[] books;
	int[] chapters;
	int[] positions;
	int[] ids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.bookmark);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.mytitle);

		TextView title = (TextView) findViewById(R.id.myTitle);
		title.setText("Хавчуурга");

		/*************** Таны тохируулсан параметрүүд**************/
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Each title colour channel falls back to 0xCC, so with no saved settings the bar is
		// rgb(204, 204, 204).
		int red = settings.getInt("redCode", 0xCC);
		int green = settings.getInt("greenCode", 0xCC);
		int blue = settings.getInt("blueCode", 0xCC);
		title.setBackgroundColor(Color.rgb(red, green, blue));

		bookmarkList = (ListView) findViewById(R.id.ListBookmark);

		listItems = new ArrayList<String>();
		listAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, listItems) {

			// Forces black text on every row, whatever colour the default row layout would use.
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view;
				tv.setTextColor(Color.BLACK);
				return view;
			}

		};

		bookmarkList.setAdapter(listAdapter);

		/*************** Кликлэсэн үйл явдал**************/
		bookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Acts only when real bookmarks are loaded; with status 0 the only row is the
				// empty message, and the arrays have no entry for it.
				if (status == 1) {
					SharedPreferences settings = getSharedPreferences(
							PREFS_NAME, MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// The chosen bookmark's book, chapter and verse position are committed under
					// the reading keys before BibleActivity is started.
					editor.putInt("readingDatabase", books[position]);
					editor.putInt("readingChapter", chapters[position]);
					editor.putInt("readingPosition", positions[position]); 
					editor.commit();

					Intent intent = new Intent(BookmarkActivity.this,
							BibleActivity.class);
					startActivity(intent);
				}
			}
		});

		/*************** Удаан дарсан үйл явдал**************/
		bookmarkList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int pos, long id) {
						if (status == 1) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									BookmarkActivity.this);
							builder.setMessage("Устгах уу?");
							builder.setTitle("Устгах");

							del_pos = pos;

							builder.setPositiveButton("Тийм",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											connectToDB("bookmark");
											db = myDbHelper
													.getReadableDatabase();

											// Rows are matched by the _id loaded into ids, so this
											// removes the bookmark shown at del_pos.
											db.delete(
													"bookmark",
													"_id = '"
															+ ids[del_pos]
															+ "'", null);

											db.close();
											myDbHelper.close();
											dialog.dismiss();

											Toast.makeText(
													getApplicationContext(),
													"Амжилттай устгалаа.",
													Toast.LENGTH_SHORT).show();
											// Reloading drops the deleted row from both the list
											// and the parallel arrays, so they stay aligned.
											readData();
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
						// Returning true consumes the long press, so it does not also count as a
						// tap.
						return true;
					}
				});

	}

	/*************** Мэдээллийн бааз**************/
	public void readData() {
		int i = 0;
		// status is reset here and set to 1 only once a row is read, so an empty table leaves it
		// at 0.
		status = 0;

		listItems.clear();
		connectToDB("bookmark");
		db = myDbHelper.getReadableDatabase();

		String p_query = "select book, chapter, verse, bookname, enterdate, verseposition, _id from bookmark";
		Cursor cur = db.rawQuery(p_query, null);

		// The arrays are sized to the row count up front, and i advances once per row, so array
		// indexes follow list order.
		books = new int[cur.getCount()];
		chapters = new int[cur.getCount()];
		positions = new int[cur.getCount()];
		ids = new int[cur.getCount()];

		while (cur.moveToNext()) {
			books[i] = cur.getInt(0);
			chapters[i] = cur.getInt(1);
			positions[i] = cur.getInt(5);
			ids[i] = cur.getInt(6);
			i++;
			// Each row reads as book name, chapter and verse, with the entry date in brackets on a
			// second line. For chapter 5, verse 3 the first line is the name followed by " - 5 -
			// 3".
			listItems.add(cur.getString(3) + " - " + cur.getInt(1) + " - "
					+ cur.getInt(2) + "\n" + "(" + cur.getString(4) + ")");
			status = 1;
		}
		
		if (status == 0)
			listItems.add("Үүсгэсэн хавчуурга байхгүй байна.");

		db.close();
		cur.close();
		myDbHelper.close();

		// The adapter wraps listItems itself, so notifying it redraws the rebuilt rows.
		listAdapter.notifyDataSetChanged();
	}

	/*************** Сан руу дамжуулах**************/
	public void connectToDB(String name) {
		// A new helper for the named database replaces myDbHelper on each call. It is created,
		// opened and closed again, so callers then get their own handle from it.
		myDbHelper = new DataBaseHelper(this, name);
		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			// A failed create becomes an unchecked Error, which no caller here catches; an
			// SQLException from opening is rethrown unchanged.
			throw new Error("Unable to create database");
		}
		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		myDbHelper.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// readData runs on every resume, including the first one after onCreate, so the list is
		// current after returning from other screens.
		readData();
	}
}
