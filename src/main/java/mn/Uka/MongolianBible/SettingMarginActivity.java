/*
 * Lists the margin string array and stores the tapped row's position as "margin" in the shared
 * preferences file, then closes. The stored value is the index, not the text of the entry, and
 * SettingsActivity shows that raw number as the current margin.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class SettingMarginActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	ListView marginList;
	String res[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_marginlist);
		res = getResources().getStringArray(R.array.margin);

		marginList = (ListView) findViewById(R.id.maringList);
		// Built from a second getStringArray call of the same resource that fills res, so
		// getView's res[position] lines up with the adapter's rows.
		ArrayAdapter<String> marginArray = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.margin)) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView,
						parent);

				String margin = SettingMarginActivity.this.res[position];
				view.setText(margin);
				view.setTextColor(Color.BLACK);

				return view;
			}
		};
		marginList.setAdapter(marginArray);
		marginList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				SharedPreferences settings = SettingMarginActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// For example tapping the third row stores 2.
				editor.putInt("margin", position);
				editor.commit();

				finish();
			}
		});
	}
}
