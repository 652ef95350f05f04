/*
 * Lets the user set the red, green and blue parts of the title colour with three seek bars.
 * onCreate loads the stored values into the bars, or 204 for any part not stored yet. OK writes
 * the three progress values back and closes the screen; Cancel closes without writing anything.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * Three bars pick the title colour. OK stores them under "redCode", "greenCode" and "blueCode";
 * Cancel closes and stores nothing.
 */
public class SettingSkinActivity extends Activity {

	public static final String PREFS_NAME = "MyPrefsFile";
	SeekBar seekBarRed;
	SeekBar seekBarGreen;
	SeekBar seekBarBlue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_skin);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		seekBarRed = (SeekBar) findViewById(R.id.seekBarRed);
		// Each bar shows 204 until a value has been saved under its key.
		seekBarRed.setProgress(settings.getInt("redCode", 204));
		seekBarGreen = (SeekBar) findViewById(R.id.seekBarGreen);
		seekBarGreen.setProgress(settings.getInt("greenCode", 204));
		seekBarBlue = (SeekBar) findViewById(R.id.seekBarBlue);
		seekBarBlue.setProgress(settings.getInt("blueCode", 204));

		Button buttonOk = (Button) findViewById(R.id.buttonOk);
		buttonOk.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				SharedPreferences settings = SettingSkinActivity.this
						.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("redCode", seekBarRed.getProgress());
				editor.putInt("greenCode", seekBarGreen.getProgress());
				editor.putInt("blueCode", seekBarBlue.getProgress());
				// commit writes synchronously, so the new values are stored before finish hands
				// control back to the previous screen.
				editor.commit();

				finish();
			}
		});

		Button buttonCancel = (Button) findViewById(R.id.buttonCancel);
		buttonCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
