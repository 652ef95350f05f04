/*
 * Searches verse text across 66 per-book SQLite databases and lists the matching references,
 * showing a tapped match in a dialog with the search phrase highlighted. The search button
 * normalizes the input, picks the English or Mongolian databases from its first character, and
 * starts SearchTask, whose background step calls search. search fills two parallel lists, res with
 * reference labels and quote with verse text, which the adapter and the click handler read by the
 * same position. Book names are loaded once in onCreate.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

public class SearchActivity extends Activity {
	ListView main_lv;
	ArrayAdapter<String> resultAdapter;
	DataBaseHelper myDbHelper;
	SQLiteDatabase db;
	TextView resultText;
	EditText searchText;
	String[] bibleNames_mon;
	String[] bibleNames_eng;
	/**
	 * Either "e" for English or empty for Mongolian; it prefixes each book database name and
	 * selects which name array readBibleName uses.
	 */
	String language = "";
	/**
	 * Verse texts, index-aligned with res: entry n of quote is the verse whose label is entry n of
	 * res.
	 */
	ArrayList<String> quote;
	ArrayList<String> res;
	Dialog dialog;
	/**
	 * The last search phrase after space collapsing but before the wildcard step, used to
	 * highlight matches in the dialog.
	 */
	String key = "";
	TextView quote_text;
	private static final int DIALOG_TASKING = 1;
	ProgressDialog mLoadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		readAllBibleNames();
		resultText = (TextView) findViewById(R.id.resultText);
		searchText = (EditText) findViewById(R.id.editText1);
		main_lv = (ListView) findViewById(R.id.resultList);
		res = new ArrayList<String>();
		quote = new ArrayList<String>();

		resultAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, res) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView,
						parent);

				String verse = SearchActivity.this.res.get(position);
				view.setText(verse);
				view.setTextColor(Color.BLACK);

				return view;
			}
		};

		main_lv.setAdapter(resultAdapter);
		main_lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The position indexes both quote and res, so title and body describe the same
				// verse; only exact-case occurrences of key get wrapped in bold red HTML.
				String tmp = quote.get(position);
				tmp = tmp.replace(key, "<b><font color='red'>" + key
						+ "</font></b>");
				quote_text.setText(Html.fromHtml(tmp));
				dialog.setTitle(res.get(position));
				dialog.show();
			}
		});

		ImageButton searchButton = (ImageButton) findViewById(R.id.imageButton1);
		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (searchText.length() > 0) {
					String tmp = searchText.getText().toString();
					// Any first character from 'A' up to 'z' in char order selects the English
					// databases; for example "Love" gives "e", while Cyrillic input lies above 'z'
					// and gives the Mongolian ones.
					if (tmp.charAt(0) >= 'A' && tmp.charAt(0) <= 'z')
						language = "e";
					else
						language = "";

					// Repeats until no double space remains, so "God   is" with three spaces
					// becomes "God is" in two passes.
					while (tmp.contains("  "))
						tmp = tmp.replace("  ", " ");

					key = tmp;

					// Each space becomes " %" so other text may sit between words: "God is"
					// becomes "God %is" and search queries the pattern "% God %is %".
					tmp = tmp.replace(" ", " %");
					new SearchTask().execute(tmp);

					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchText
							.getApplicationWindowToken(), 0);
				}
			}
		});

		dialog = new Dialog(this);
		dialog.setContentView(R.layout.search_dialog);
		dialog.setCancelable(true);
		quote_text = (TextView) dialog.findViewById(R.id.searchDialogText);

	}

	private class SearchTask extends AsyncTask<String, Void, Void> {

		protected void onPreExecute() {
			SearchActivity.this.showDialog(DIALOG_TASKING);
		}

		/**
		 * This runs on the UI thread, after search has handed res and quote their new rows.
		 */
		protected void onPostExecute(Void result) {
			SearchActivity.this.dismissDialog(DIALOG_TASKING);
			resultText.setText("Олдоц : " + res.size());
			resultAdapter.notifyDataSetChanged();
		}

		protected Void doInBackground(String... params) {
			search(params[0]);
			return null;
		}
	}

	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_TASKING:
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage("Searching..");
			mLoadingDialog.setCancelable(true);
			return mLoadingDialog;

		default:
			return super.onCreateDialog(id);
		}
	}

	/**
	 * This runs on the AsyncTask background thread. Each book's labels go into tmp and its verses
	 * into quotes; res and quote are replaced together on the UI thread only after all 66 books
	 * have been queried, so the rows shown stay whole and paired meanwhile.
	 */
	public void search(String text) {
		Log.e(">>>>>>>>>>>>>", text);
		// One row array per book, so labels flatten in book order 1 to 66.
		String[][] tmp = new String[66][];
		final ArrayList<String> quotes = new ArrayList<String>();
		String p_query;
		int i, j;

		// each book is stored in its own database, named by language prefix and book number
		for (i = 1; i <= 66; i++) {
			// connectToDB replaces myDbHelper for each book; for example book 5 in English opens
			// the database named "e5".
			connectToDB(language + i);
			db = myDbHelper.getReadableDatabase();

			p_query = "select quotetation_num, book, chapter, quotetation from bible where quotetation like ?";

			// The surrounding spaces make the phrase match only where it has a space before and
			// after it in the verse.
			Cursor cursor = db.rawQuery(p_query, new String[] { "% " + text
					+ " %" });
			tmp[i - 1] = new String[cursor.getCount()];

			j = 0;
			while (cursor.moveToNext()) {
				// Verse text goes to quotes in the same order the labels go into tmp, which keeps
				// the two lists aligned after flattening.
				quotes.add(cursor.getString(3));
				tmp[i - 1][j] = readBibleName(cursor.getInt(1)) + ", "
						+ cursor.getString(2) + ":" + cursor.getInt(0);

				j++;
			}

			db.close();
			cursor.close();
		}

		final ArrayList<String> labels = new ArrayList<String>();
		for (i = 0; i < 66; i++)
			for (j = 0; j < tmp[i].length; j++)
				labels.add(tmp[i][j]);

		myDbHelper.close();
		runOnUiThread(new Runnable() {
			public void run() {
				res.clear();
				res.addAll(labels);
				quote = quotes;
				resultAdapter.notifyDataSetChanged();
			}
		});
	}

	private String readBibleName(int bookNumber) {
		if (language.equals("e"))
			return bibleNames_eng[bookNumber - 1];
		else
			return bibleNames_mon[bookNumber - 1];
	}

	private void readAllBibleNames() {
		connectToDB("book_names");
		SQLiteDatabase db = myDbHelper.getReadableDatabase();
		String p_query = "select book_name from book_names where lang='m'";

		Cursor cursor = db.rawQuery(p_query, null);
		int i = 0;
		bibleNames_mon = new String[cursor.getCount()];
		while (cursor.moveToNext())
			bibleNames_mon[i++] = cursor.getString(0);
		cursor.close();

		p_query = "select book_name from book_names where lang='e'";
		cursor = db.rawQuery(p_query, null);
		i = 0;
		bibleNames_eng = new String[cursor.getCount()];
		while (cursor.moveToNext())
			bibleNames_eng[i++] = cursor.getString(0);

		cursor.close();
		db.close();
	}

	/**
	 * Builds a fresh helper for DBname, lets createDataBase prepare it, checks it opens, then
	 * closes it; callers then open their own readable handle through myDbHelper.
	 */
	public void connectToDB(String DBname) {
		myDbHelper = new DataBaseHelper(this, DBname);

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

}
