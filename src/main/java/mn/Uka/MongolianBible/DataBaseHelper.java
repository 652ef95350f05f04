/*
 * Wraps one named SQLite database that ships as an app asset. createDataBase copies the asset into
 * the database folder once, and openDataBase then opens that copy for reading and writing. close
 * shuts that handle and anything the base helper opened. onCreate and onUpgrade do nothing, so the
 * schema is whatever the copied file holds.
 */
package mn.Uka.MongolianBible;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each database ships as an asset of the same name ("1".."66", "e1".."e66", "book_names",
 * "highlight", "bookmark"). createDataBase copies it into the app's database folder on first use,
 * so what is written to it later stays.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private final Context myContext;
	private final String dbName;
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context, String name) {
		super(context, name, null, 1);
		myContext = context;
		dbName = name;
	}

	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(dbName);
		// An existing copy is never overwritten, so rows written to it survive later starts.
		if (dbFile.exists())
			return;
		// The database folder may not exist before the first copy is made.
		dbFile.getParentFile().mkdirs();
		InputStream in = myContext.getAssets().open(dbName);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	public void openDataBase() throws SQLException {
		// The file must already have been copied by createDataBase, since the open asks for an
		// existing file.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(dbName).getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	/** The tables come with the copied file. */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
