/*
 * Lists the entries of the languages string array and saves the tapped row's position as
 * "main_language" in the shared preferences file before closing. SettingsActivity treats 0 as
 * Mongolian and any other value as English for its labels, so the array's first entry must be the
 * Mongolian choice.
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

public class SettingLanguage extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	ListView languagesList;
	String res[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_language);
		res = getResources().getStringArray(R.array.languages);

		languagesList = (ListView) findViewById(R.id.languageList1);
		ArrayAdapter<String> languagesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, res) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView,
						parent);

				// Reads the same array handed to the adapter, so position stays in range.
				String language = SettingLanguage.this.res[position];
				view.setText(language);
				view.setTextColor(Color.BLACK);

				return view;
			}
		};

		languagesList.setAdapter(languagesAdapter);

		languagesList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				SharedPreferences settings = SettingLanguage.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The raw row position is stored, for example 1 for the second entry; commit
				// writes before finish so the caller's onResume sees it.
				editor.putInt("main_language", position);
				editor.commit();

				finish();
			}
		});
	}
}
