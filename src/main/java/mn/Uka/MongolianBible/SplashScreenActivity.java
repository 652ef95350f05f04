/*
 * On first launch, when the stored "count" preference is 0, opens and closes a DataBaseHelper for
 * each name "1" to "66", "e1" to "e66", then book_names, highlight and bookmark, 135 in all, and
 * stores count 1 so this runs once. Later launches only wait about 1.5 seconds. Both paths run on
 * a background thread and end in its finally block, which closes the splash and starts
 * MongolianBibleActivity.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Window;

import java.io.IOException;

public class SplashScreenActivity extends Activity{
	protected boolean _active = true;
	protected int _splashTime = 1500; // ждать 1.5сек
	public static final String PREFS_NAME = "MyPrefsFile";

	int counter; 
	Thread splashThread;
	SharedPreferences settings;
	DataBaseHelper myDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		counter = settings.getInt("count", 0);

		
		splashThread = new Thread() {
			public void run() {
				try {
					if(counter == 0){
						for(int i = 1; i<=66; i++){
							connectToDB(String.valueOf(i));
							myDbHelper.close();
							
							connectToDB("e"+String.valueOf(i));
							myDbHelper.close();
						}
						
						//book name array table
						connectToDB("book_names");
						myDbHelper.close();
						
						//highlight table
						connectToDB("highlight");
						myDbHelper.close();
						
						//bookmark table
						connectToDB("bookmark");
						myDbHelper.close();
						
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("count", 1);
						editor.commit();
					}else{
						int waited = 0;
						// Sleeps in 100 ms steps, so 1500 ms takes 15 passes; _active is checked
						// on each pass so the wait can end early.
						while (_active && (waited < _splashTime)) {
							sleep(100);
							if (_active) {
								waited += 100;
							}
						}
					}
                    
				} catch (InterruptedException e) {
					// interrupted: go straight on to the main activity
				} finally {
					// Runs whether the work finished or was interrupted, so either path leads on
					// to the main screen.
					finish();
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(SplashScreenActivity.this,MongolianBibleActivity.class));
					startActivity(intent);
					splashThread = null;
				}
			}
		};
		splashThread.start();
	}



	/**
	 * Builds a helper for the given name and calls createDataBase then openDataBase; failures are
	 * only printed, so the first-launch loop goes on with the next name.
	 */
	public void connectToDB(String name){		
		myDbHelper = new DataBaseHelper(this,name);

		try {
			myDbHelper.createDataBase();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		try {
			myDbHelper.openDataBase();
		} catch (SQLException sqle) {
			sqle.printStackTrace();			
		}
	}

}
