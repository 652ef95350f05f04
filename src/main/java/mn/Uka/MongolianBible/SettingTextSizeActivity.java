/*
 * Lists the textSizes string array, each row indented by four spaces, and stores a text size
 * derived from the tapped position under "textsize" in the shared preferences file before closing.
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

public class SettingTextSizeActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	ListView textSizeList;
	String res[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_textsizelist);
		res = getResources().getStringArray(R.array.textSizes);

		textSizeList = (ListView) findViewById(R.id.textSizeList);
		ArrayAdapter<String> textSizeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources()
						.getStringArray(R.array.textSizes)) {
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView,
						parent);

				// The padding is display only; the saved value comes from the position, not this
				// text.
				String textSize = "    " + SettingTextSizeActivity.this.res[position];
				view.setText(textSize);
				view.setTextColor(Color.BLACK);

				return view;
			}
		};
		textSizeList.setAdapter(textSizeAdapter);
		textSizeList.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				SharedPreferences settings = SettingTextSizeActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// the first list entry is text size 12
				editor.putInt("textsize", position + 12);
				editor.commit();

				finish();
			}
		});
	}
}
