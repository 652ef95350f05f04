/*
 * Lets the user write a note and saves it to the notes table of the bookmark database when Back is
 * pressed. An integer status extra picks the mode. With 2, a dialog asks for a title and a new row
 * is inserted; with 1, the note, header and id extras are loaded and that row's note is updated.
 * Any other status shows an empty editor and closes on Back without saving.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

// 1-edit mode 2-add mode

public class NoteActivity extends Activity{

	EditText noteText;
	String note;
	TextView NoteTitleText;
	Dialog dialog_noteTitle;
	
	String str_title;
	String header;
	
	int id;
	SQLiteDatabase db;
	
	DataBaseHelper myDbHelper;
	
	int status;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.note);
	    
	    // Needs the launching Intent to carry extras; without them getExtras returns null and this
	    // line throws.
	    status = getIntent().getExtras().getInt("status");
	    
	    if(status == 2)
	    {
	    	// popup to enter title
	    	dialog_noteTitle = new Dialog(this);
	    	dialog_noteTitle.setContentView(R.layout.note_title);
	    	dialog_noteTitle.setTitle("Гарчигаа оруул.");
	    	// Not cancelable, so the dialog can only be left through its OK or Cancel button.
	    	dialog_noteTitle.setCancelable(false);
	    	
	    	NoteTitleText = (TextView) dialog_noteTitle.findViewById(R.id.noteTitleText);
	    	
			Button NoteOk = (Button)dialog_noteTitle.findViewById(R.id.noteOk);
			// if button is clicked, close the custom dialog
			NoteOk.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

		    		// Keeps the title for the insert that onBackPressed does later, and appends it
		    		// to the activity title.
		    		str_title = NoteTitleText.getText().toString();
		    		setTitle(NoteActivity.this.getTitle()+" - "+str_title );
			    	dialog_noteTitle.dismiss();
			    }
			});
			
			Button NoteCancel = (Button)dialog_noteTitle.findViewById(R.id.noteCancel);
			// if button is clicked, close the custom dialog
			NoteCancel.setOnClickListener(new View.OnClickListener() {

			    @Override
			    public void onClick(View v) {

			    	dialog_noteTitle.dismiss();
			    	// Cancelling the title also closes the activity, so add mode inserts a note
			    	// only after OK has run.
			    	NoteActivity.this.finish();
			    }
			});

	    	dialog_noteTitle.show();
	    }
	    else if (status == 1){
	    	// from database
	    	
	        note = getIntent().getExtras().getString("note");
	        header = getIntent().getExtras().getString("header");
	    	id = getIntent().getExtras().getInt("id");
	    	setTitle(NoteActivity.this.getTitle()+" - " + header);
	    }
	    noteText = (EditText) findViewById(R.id.editText1);

	    if(status ==1)
	    	// add previous notes
		    noteText.setText(note);	
	}
	

	@Override
	public void onBackPressed () 
	{
		// save note
		
		if(status == 2)
		{
			connectToDB("bookmark");
			db= myDbHelper.getWritableDatabase();
			
			ContentValues insertValues = new ContentValues();
			
			insertValues.put("header", str_title);
			insertValues.put("note", noteText.getText().toString());

        
			db.insert("notes", null, insertValues);
			db.close();
			myDbHelper.close();
			
			Toast.makeText(getApplicationContext(), "Тэмдэглэл амжилттай үүсгэгдлээ.",Toast.LENGTH_SHORT).show();
		}
		else if(status == 1)
		{
			connectToDB("bookmark");
			db= myDbHelper.getWritableDatabase();
			
			ContentValues updatedValues = new ContentValues();
	    	//On update and change values
	    	updatedValues.put("note",noteText.getText().toString() );

	    	
	    	// Only the note column changes, and the row is matched by the id extra; the stored
	    	// header is left as it was.
	    	db.update("notes", updatedValues, "id = "+ id,null);
			db.close();
			myDbHelper.close();
			Toast.makeText(getApplicationContext(), "Амжилттай хадгалагдлаа.", Toast.LENGTH_SHORT).show();
		}
		
		this.finish();
		
	}
		
	/**
	 * Sets myDbHelper to a helper for the named database, runs createDataBase and openDataBase,
	 * then closes it. Callers fetch a writable database from the helper afterwards.
	 */
	public void connectToDB(String name)
	{
		// connect to database
		myDbHelper = new DataBaseHelper(this,name);

	 	try { 

	 		myDbHelper.createDataBase();

	 	} catch (IOException ioe) { 

	 		throw new Error("Unable to create database"); 

	 	} 

	 	try { 

	 		myDbHelper.openDataBase(); 

	 	}catch(SQLException sqle){ 

	 		throw sqle; 

	 	} 
	 	myDbHelper.close();

	}

}
