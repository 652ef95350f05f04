/*
 * Shows the current settings as a list of names with their present values and opens a separate
 * screen for each one when its row is tapped. The values are read from the shared preferences file
 * in onResume, so returning from a setting screen rebuilds the list with the newly saved choice.
 * Row positions 0 to 5 tie together the order of the names array, the slots of currents and the
 * cases of the click switch.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

public class SettingsActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	ListView settingsList;
	Button highlightButton;
	String[] names;
	String[] currents;
	Spinner spinner_language;
	Spinner spinner_textsize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		settingsList = (ListView) findViewById(R.id.settingslist);
		// Opens HighlightsActivity; its label is set in onResume to match the interface language.
		highlightButton = (Button) findViewById(R.id.highlightButton);

		highlightButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this,
						HighlightsActivity.class);
				SettingsActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int mainLanguage = settings.getInt("main_language", 0);
		int language = settings.getInt("language", 0);
		// Defaults used when a key was never saved: text size 15, margin 0, background 0 and 204
		// for each skin colour channel.
		int textSize = settings.getInt("textsize", 15);
		int margin = settings.getInt("margin", 0);
		int background = settings.getInt("background", 0);
		int red = settings.getInt("redCode", 204);
		int green = settings.getInt("greenCode", 204);
		int blue = settings.getInt("blueCode", 204);

		// main_language 0 picks the Mongolian names array and button label; any other value picks
		// the English ones.
		if (mainLanguage == 0) {
			names = getResources().getStringArray(R.array.setting_mon);
			highlightButton.setText("Тодруулга");
		} else {
			names = getResources().getStringArray(R.array.setting_eng);
			highlightButton.setText("Highlights");
		}

		// Sized from names but filled only at indices 0 to 5, so names must have at least six
		// entries.
		currents = new String[names.length];

		// Language
		if (language == 0)
			currents[0] = "Монгол";
		else
			currents[0] = "English";

		// main language
		if (mainLanguage == 0)
			currents[1] = "Монгол";
		else
			currents[1] = "English";

		// Text size
		currents[2] = textSize + "";

		// Margin
		currents[3] = margin + "";

		// Skin
		currents[4] = "(" + red + ", " + green + ", " + blue + ")";

		// Background
		switch (background) {
		// Indices match those saved by SettingBackgroundActivity, 0 for its first view through 7
		// for its last.
		case 0:
			currents[5] = "Цагаан";
			break;
		case 1:
			currents[5] = "Цэнхэр";
			break;
		case 2:
			currents[5] = "Хар";
			break;
		case 3:
			currents[5] = "Ягаан";
			break;
		case 4:
			currents[5] = "Саарал";
			break;
		case 5:
			currents[5] = "Ногоон";
			break;
		case 6:
			currents[5] = "Шар";
			break;
		case 7:
			currents[5] = "Улбар шар";
			break;
		// Any stored value outside 0 to 7 shows the same label as 0.
		default:
			currents[5] = "Цагаан";
			break;
		}

		settingsList.invalidateViews();
		// A new LazyAdapter is set on every resume with the freshly built arrays, so the rows
		// reflect the latest saved values.
		settingsList.setAdapter(new LazyAdapter(this, names, currents));
		// The listener is re-set on each resume; it only opens screens, and values are read again
		// when this activity resumes.
		settingsList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				switch (position) {

				// language
				case 0:
					Intent languagesIntent = new Intent(SettingsActivity.this,
							SettingLanguagesActivity.class);
					SettingsActivity.this.startActivity(languagesIntent);
					break;
				// main language
				case 1:
					Intent languageIntent = new Intent(SettingsActivity.this,
							SettingLanguage.class);
					SettingsActivity.this.startActivity(languageIntent);
					break;
				// Text size
				case 2:
					Intent textSizeIntent = new Intent(SettingsActivity.this,
							SettingTextSizeActivity.class);
					SettingsActivity.this.startActivity(textSizeIntent);
					break;

				// Margin
				case 3:
					Intent marginIntent = new Intent(SettingsActivity.this,
							SettingMarginActivity.class);
					SettingsActivity.this.startActivity(marginIntent);
					break;

				// Skin
				case 4:
					Intent skinIntent = new Intent(SettingsActivity.this,
							SettingSkinActivity.class);
					SettingsActivity.this.startActivity(skinIntent);
					break;

				// Background
				case 5:
					Intent backgroundIntent = new Intent(SettingsActivity.this,
							SettingBackgroundActivity.class);
					SettingsActivity.this.startActivity(backgroundIntent);
					break;
				}
			}
		});
	}
}
