/*
 * Opens the app's copy of a named database read-only, runs one query and returns the first column
 * of the first row as text. It returns null when there is no row and closes the handle on every
 * call.
 */
package mn.Uka.MongolianBible;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

/** Reads what the app stored in one of its copied databases. */
final class Db {

	static String query(String name, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath(name).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, null);
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		db.close();
		return value;
	}
}
