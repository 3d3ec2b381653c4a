package com.welranix.tvgamehelper.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database behind ProgramProvider; the columns are read by index, in this order.
 */
class ProgramDbHelper extends SQLiteOpenHelper {

	ProgramDbHelper(Context context) {
		// Raising the version calls onUpgrade, which changes nothing, so a schema change here
		// reaches only new installs.
		super(context, "program.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + ProgramProvider.TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _game_pkg TEXT, _update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
