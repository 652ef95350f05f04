/*
 * Shows a list of key verse labels and, when one is tapped, opens a dialog with that passage read
 * from a database. Two parallel string resources drive it: verse_list holds the labels, and the
 * same index in verse_data holds a dotted locator that readVerses splits into database name,
 * chapter and verse range. readVerses calls connectToDB first so myDbHelper exists before a
 * database is fetched from it.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

public class KeyverseActivity extends Activity  {
     
  	String[] verse_data;
	  String[] verse_list;
    ListView verse_listview;

    SQLiteDatabase db;
    
    Dialog dialog;
    
    DataBaseHelper myDbHelper;
    
    public static final String PREFS_NAME = "MyPrefsFile";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        
        setContentView(R.layout.keyverse);
        
        // Applied after setContentView so the custom title layout fills the title bar, which makes
        // myTitle findable below.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.mytitle);
        // the custom title
        TextView title = (TextView) findViewById(R.id.myTitle);
        title.setText("Түлхүүр ишлэл");
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        
        // Each colour channel defaults to 204, so with no saved settings the bar is rgb(204, 204,
        // 204).
        int red = settings.getInt("redCode", 204);
        int green = settings.getInt("greenCode", 204);
        int blue = settings.getInt("blueCode", 204);
        
        title.setBackgroundColor(Color.rgb(red, green, blue));
        Resources res = getResources();

       	verse_list  = res.getStringArray(R.array.key_verses);
       	// Indexed in step with verse_list, so both arrays need the same length and order; a click
       	// at position p reads verse_data[p].
       	verse_data = res.getStringArray(R.array.key_verse_data);

  		ArrayAdapter<String> adapter_verse = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1 ,verse_list) {
  			@Override
  			public View getView(int position, View convertView, ViewGroup parent) {
  				
  				TextView view = (TextView) super.getView(position, convertView, parent);
  				view.setGravity(Gravity.CENTER);
  				view.setTextColor(Color.BLACK);
  				return view;     
  			}      
  		};   

  		// bind list with its adapter
  		verse_listview = (ListView) findViewById(R.id.ListVerse);
  		verse_listview.setAdapter(adapter_verse);  
  		
  		// on list item click listener
  		verse_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

  			  @Override
  			  public void onItemClick(AdapterView<?> arg0, View arg1,
  				    int position, long arg3) {
  				  
  					dialog = new Dialog(KeyverseActivity.this);

  					dialog.setContentView(R.layout.keyverse_dialog);
  					dialog.setCancelable(true);
  					dialog.setTitle(verse_list[position]);  				  

  					// read verse text
  					
  					TextView tv = (TextView) dialog.findViewById(R.id.keyverseText);
					tv.setText(readVerses(verse_data[position]));
  					
  					dialog.show();
  					
  				}
  		  });
    }

	/**
	 * Builds the passage as one string with a newline after each row. A locator such as "x.5.1.3"
	 * opens database x and collects verses 1 through 3 of chapter 5, in the order the database
	 * returns them. No matching rows gives an empty string, and a locator with fewer than four
	 * dot-separated parts throws ArrayIndexOutOfBoundsException.
	 */
	public String readVerses(String text) {
		String verse = "";
		
		// format: database.chapter.firstVerse.lastVerse
		String tmp[] = text.split("\\.");
		// read verse from database		

		connectToDB(tmp[0]);

		db = myDbHelper.getReadableDatabase();
		
		
		String query = "select quotetation from bible where chapter = " + tmp[1]+ " and quotetation_num>= " + tmp[2] +
					   " and quotetation_num <= " + tmp[3];
		
		Cursor cursor = db.rawQuery(query, null);
		while(cursor.moveToNext()){
			verse += cursor.getString(0)+"\n";
		}

		myDbHelper.close();
		db.close();
		cursor.close();
		
		return verse;
	}

	/**
	 * Replaces myDbHelper with a helper for the named database, runs createDataBase and then
	 * openDataBase, and closes it again. An IOException becomes an Error, and an SQLException is
	 * rethrown unchanged.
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
