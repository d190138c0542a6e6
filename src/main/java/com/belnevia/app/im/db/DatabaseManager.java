/*
 * Owns the one SQLiteOpenHelper for belnevia.db and its single message table; init must run before
 * getDatabase is called.
 */
package com.belnevia.app.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database; holds the locally stored home messages.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	static final String TABLE_MESSAGE = "message";

	private static DatabaseManager sInstance;

	private DatabaseManager(Context context, int version) {
		super(context, "belnevia.db", null, version);
	}

	/**
	 * Calling init again closes the previous helper first, which closes the database opened
	 * through it.
	 */
	public static synchronized void init(Context context, int version) {
		if (sInstance != null) {
			sInstance.close();
		}
		sInstance = new DatabaseManager(context.getApplicationContext(), version);
	}

	static synchronized SQLiteDatabase getDatabase() {
		// Throws NullPointerException if init has not run.
		return sInstance.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT,"
				+ " thumbUrl TEXT, imgUrl TEXT, actionUrl TEXT, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it empty, so stored messages are lost.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
		onCreate(db);
	}
}
