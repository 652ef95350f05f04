/*
 * Shows the saved notes from the notes table of the bookmark database as a list and lets the user
 * add, open or delete them. readData refills the list on every onResume, filling the parallel
 * arrays headers, notes, dates and ids by list position, and sets status to 1 when rows exist or 0
 * when only a placeholder row is shown. Taps and long presses act only while status is 1, so the
 * placeholder does nothing. Deleting asks for confirmation, removes the row by id and reloads.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

public class ViewNoteActivity extends Activity{
	Button addNote;
	DataBaseHelper myDbHelper;
	SQLiteDatabase db;
	ListView noteList;

	ArrayAdapter<String> listAdapter;
	ArrayList<String> listItems;
	String[] headers,dates,notes;
	int[] ids;
	/**
	 * status is 0 when no notes are listed, 1 when rows are loaded and 2 just before the add
	 * screen opens; del_pos keeps the long-pressed position until the dialog's Yes button reads
	 * it.
	 */
	int status = 0, del_pos = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);		
		setContentView(R.layout.view_note);
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.note_header);

		addNote = (Button)findViewById(R.id.noteAddButton);
		addNote.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Status 2 marks the add path; the item-tap path sends 1 together with the note's
				// header, text and id.
				status = 2;
				Intent intent = new Intent(ViewNoteActivity.this, NoteActivity.class);
				intent.putExtra("status",status);
				startActivity(intent);
			}
		});
		
		noteList = (ListView) findViewById(R.id.ListBookmark);
		listItems = new ArrayList<String>();
		
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listItems) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView myView = (TextView) super.getView(position, convertView, parent);				
				myView.setTextColor(Color.BLACK);
				return myView;
			}
		};

		noteList.setAdapter(listAdapter);		
		noteList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if(status == 1){
					Intent intent = new Intent(ViewNoteActivity.this, NoteActivity.class);
					intent.putExtra("status",status);
					intent.putExtra("header", headers[position]);
					intent.putExtra("note", notes[position]);
					intent.putExtra("id", ids[position]);
					startActivity(intent);
				}
			}
		});

		noteList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
				if(status == 1){
					AlertDialog.Builder builder = new AlertDialog.Builder(ViewNoteActivity.this);
					builder.setMessage("Устгах уу?");
					builder.setTitle("Устгах");
					del_pos = pos;

					builder.setPositiveButton("Тийм", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							connectToDB("bookmark");
							// Deletes the row whose id is stored at del_pos, then readData
							// rebuilds the arrays and the list so positions match the table again.
							db = myDbHelper.getReadableDatabase();
							
							//notes table 
							db.delete("notes", "id = '" + ids[del_pos]+"'", null);
							
							db.close();
							myDbHelper.close();
							
							dialog.dismiss();
							Toast.makeText(getApplicationContext(), "Амжилттай устгалаа.",
									Toast.LENGTH_SHORT).show();								
							readData();
						}
					});

					builder.setNegativeButton("Үгүй", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();					
				}            
				// Returning true consumes the long press, so the tap handler does not also fire
				// for it.
				return true;
			}
		});
	}

	public void readData(){
		listItems.clear();
		
		connectToDB("bookmark");
		db = myDbHelper.getReadableDatabase();

		String p_query = "select header, note, created_date,id from notes";
		Cursor cur = db.rawQuery(p_query, null);

		if(cur.getCount() > 0){
			status = 1;
			headers = new String[cur.getCount()];
			notes = new String[cur.getCount()];
			dates = new String[cur.getCount()];
			ids = new int[cur.getCount()];
			
			int i = 0;
			// The arrays are sized from getCount, so i stays within bounds for every row the
			// cursor returns.
			while (cur.moveToNext() ) {			
				headers[i] = cur.getString(0);
				notes[i] = cur.getString(1);
				dates[i] = cur.getString(2);
				ids[i] = cur.getInt(3);
				
				i++;
				// The list label is the header cut to its first 20 characters, then the date on a
				// second line; a 25-character header shows only its first 20.
				String tmp1 = cur.getString(0);
				if(tmp1.length() >= 20)
					tmp1 = tmp1.substring(0,20);

				listItems.add(tmp1+"\n"+cur.getString(2));					
			}
		}else{
			// With no rows the arrays keep their previous contents, and status 0 keeps the click
			// handlers from reading them.
			status=0;
			listItems.add("Үүсгэсэн тэмдэглэл байхгүй байна.");
		}
		listAdapter.notifyDataSetChanged();

		db.close();
		cur.close();
		myDbHelper.close();
	}


	public void connectToDB(String name){		
		// Unlike the splash version, failures are rethrown, and the helper is closed before
		// returning, so callers fetch their handle afresh through getReadableDatabase.
		myDbHelper = new DataBaseHelper(this,name);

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

	@Override
	protected void onResume() {
		super.onResume();		
		// Reloading here shows changes made in NoteActivity when the user comes back.
		readData();
	}
	

}
