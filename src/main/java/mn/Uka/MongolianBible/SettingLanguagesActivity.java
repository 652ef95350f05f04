/*
 * Lists the languages_bible string array and saves the tapped position under "language" in the
 * shared preferences file, then closes. It sets the separate "language" key, not "main_language";
 * SettingsActivity shows the Mongolian label for 0 and English for any other value.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SettingLanguagesActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	ListView languagesList;
	String res[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_languageslist);
		res = getResources().getStringArray(R.array.languages_bible);
		languagesList = (ListView) findViewById(R.id.languagesList);
		// The adapter gets its array from a second getStringArray call while getView reads res;
		// both come from the same resource, so their lengths and order match.
		ArrayAdapter<String> languagesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.languages_bible)) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView,
						parent);

				String language = SettingLanguagesActivity.this.res[position];
				view.setText(language);
				view.setTextColor(Color.BLACK);

				return view;
			}
		};

		languagesList.setAdapter(languagesAdapter);

		languagesList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				SharedPreferences settings = SettingLanguagesActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// Position 0 is the first array entry; commit finishes writing before finish
				// returns control.
				editor.putInt("language", position);
				editor.commit();

				finish();
			}
		});
	}
}
