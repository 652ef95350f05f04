/*
 * Shows a static about screen; the title bar is turned off first because window features must be
 * requested before setContentView.
 */
package mn.Uka.MongolianBible;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class AboutusActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.aboutus);
    }
}
