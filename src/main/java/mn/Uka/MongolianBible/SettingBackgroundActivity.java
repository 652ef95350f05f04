/*
 * Lets the user pick one of eight backgrounds: each of the eight tappable text views stores its
 * own index, 0 for the first through 7 for the last, under the "background" key in the shared
 * preferences file and then closes the screen. The index is the whole saved value, so the order of
 * these views must stay in step with the code that reads "background" back, such as the label
 * switch in SettingsActivity.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

public class SettingBackgroundActivity extends Activity {

	/**
	 * SettingsActivity and the other setting screens use this same file name, so they all read and
	 * write one shared store.
	 */
	public static final String PREFS_NAME = "MyPrefsFile";
	ListView languagesList;
	TextView back1;
	TextView back2;
	TextView back3;
	TextView back4;
	TextView back5;
	TextView back6;
	TextView back7;
	TextView back8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_background);

		// background1 maps to index 0, one below its view number.
		back1 = (TextView) findViewById(R.id.background1);
		back1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// commit writes synchronously, so the new value is already stored when finish
				// returns to the previous screen and its onResume reads it.
				editor.putInt("background", 0);
				editor.commit();

				finish();
			}
		});

		back2 = (TextView) findViewById(R.id.background2);
		back2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Index 1; each listener below repeats this pattern with the next index.
				editor.putInt("background", 1);
				editor.commit();

				finish();
			}
		});

		back3 = (TextView) findViewById(R.id.background3);
		back3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background", 2);
				editor.commit();

				finish();
			}
		});

		back4 = (TextView) findViewById(R.id.background4);
		back4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background", 3);
				editor.commit();

				finish();
			}
		});

		back5 = (TextView) findViewById(R.id.background5);
		back5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background", 4);
				editor.commit();

				finish();
			}
		});

		back6 = (TextView) findViewById(R.id.background6);
		back6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background", 5);
				editor.commit();

				finish();
			}
		});

		back7 = (TextView) findViewById(R.id.background7);
		back7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("background", 6);
				editor.commit();

				finish();
			}
		});

		back8 = (TextView) findViewById(R.id.background8);
		back8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingBackgroundActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Index 7 is the last value; SettingsActivity shows its default label for any
				// index outside 0 to 7.
				editor.putInt("background", 7);
				editor.commit();

				finish();
			}
		});

	}
}
