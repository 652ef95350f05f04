/*
 * Serves as the home screen: a full-screen image whose regions act as buttons. onTouchEvent turns
 * each finger-down point into percentages of the display size and starts the activity whose
 * rectangle contains it. onResume swaps the background image according to the stored main_language
 * value, so the hit rectangles must line up with both images.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.RelativeLayout;

public class MongolianBibleActivity extends Activity {

	RelativeLayout mainLayout;
	
    public static final String PREFS_NAME = "MyPrefsFile";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    setContentView(R.layout.main);
	    
	    // Kept in a field because onResume, which runs after onCreate, sets its background.
	    mainLayout = (RelativeLayout)findViewById(R.id.mainRelativeLayout);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent e) { 
    	
    	
        // Get the action that was done on this touch event
    	if (e.getAction() == MotionEvent.ACTION_DOWN){
    	    
            // screen size
            Display display = getWindowManager().getDefaultDisplay(); 
            int width = display.getWidth();
            int height = display.getHeight();
                
        	// get touched x and y
        	int x = (int) e.getX();
        	int y = (int) e.getY();
    		
        	// get percent value
        	float per_x = x *100/width;
        	float per_y = y*100/height;

    		// Bible 
        	if ( per_x >= 11 && per_y >= 60 && per_x <= 32 && per_y <= 74) // Bible
        	{  
        		Intent i = new Intent(this,BibleActivity.class);
        		startActivity(i);
        	}
        	// Schedule 
        	else if ( per_x >= 40 && per_y >= 60 && per_x <= 60 && per_y <= 75) // Schedule
        	{  
        		Intent i = new Intent(this,ScheduleActivity.class);
        		startActivity(i);
        	}
        	// ViewNote's
        	else if ( per_x >= 67 && per_y >= 60 && per_x <= 89 && per_y <= 75) // ViewNote
        	{  
        		Intent i = new Intent(this,ViewNoteActivity.class);
        		startActivity(i);
        	}
        	
        	// Key Verses's
        	else if ( per_x >= 11 && per_y >= 77 && per_x <= 33 && per_y <= 93) // Key Verse
        	{  
        		Intent i = new Intent(this,KeyverseActivity.class);
        		startActivity(i);
        	}
        	
        	// Bookmark's
        	else if ( per_x >= 40 && per_y >= 77 && per_x <= 60 && per_y <= 93) // Bookmark
        	{  
        		Intent i = new Intent(this,BookmarkActivity.class);
        		startActivity(i);

        	}
        	// About us
        	else if ( per_x >= 68 && per_y >= 77 && per_x <= 89 && per_y <= 93) //About us
        	{  
        		Intent i = new Intent(this,AboutusActivity.class);
        		startActivity(i);
        	}
        }
        // Every event, whether it matched a rectangle or not, is still passed to the base class.
        return super.onTouchEvent(e);
    }

	@Override
	protected void onResume() {
			super.onResume();
			
			// from shared preferences
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// Zero, which is also the default when the value is unset, selects main_menu; any
			// other value selects main_menu_eng.
			int lan_tmp = settings.getInt("main_language", 0);
			
			// set menu background for the language
			if(lan_tmp == 0)
				mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu));
			else
				mainLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_menu_eng));
	}
}
