package jp.almenia.tsumego;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Opens the app's database. MainActivity fills it by copying the bundled file DB_NAME_ASSET from
 * the assets over DB_PATH + DB_NAME, so onCreate creates nothing.
 */
public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "tsumego.db";
	public static final String DB_NAME_ASSET = "tsumego.sqlite";
	private static final int DB_VERSION = 1;
	// The folder that holds DB_NAME, ending in a separator. Set from the context, so it is the
	// folder this helper really opens.
	public static String DB_PATH;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + File.separator;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
