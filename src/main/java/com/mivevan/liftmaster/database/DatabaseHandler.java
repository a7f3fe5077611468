/*
 * Opens the app's SQLite database through SQLiteOpenHelper and, when the database is first
 * created, builds one table with an auto-incrementing row id and a required integer score.
 */
package com.mivevan.liftmaster.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper  {

	public static final String TABLE_NAME = "liftMasterScoreTable";
	public static final String KEY_SCORE = "score";
	public static final String KEY_ID = KEY_SCORE;
	public static final String KEY_USERNAME = "username";
	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "liftmasterDatabase";
	
	public DatabaseHandler(Context mContext) {
		// Nothing is opened yet; the helper opens or creates the file on the first
		// getReadableDatabase or getWritableDatabase call.
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqlDB) {
		// Runs only when no database file exists yet.
		String scoreTableQuery = "CREATE  TABLE "+TABLE_NAME+" (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE , "+KEY_SCORE+" INTEGER NOT NULL )" ;
		sqlDB.execSQL(scoreTableQuery);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
