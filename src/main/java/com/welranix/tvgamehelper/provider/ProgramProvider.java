/*
 * Content provider over one SQLite table opened through ProgramDbHelper; each operation passes its
 * arguments straight to that table whatever the URI, and getType always reports a directory type.
 */
package com.welranix.tvgamehelper.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The games whose own gamepad layout is installed: one row per package (_game_pkg) with the
 * layout version it got (_update_time). Selections come with their values as arguments.
 */
public class ProgramProvider extends ContentProvider {

	public static final String AUTHORITY = "com.welranix.tvgamehelper.provider.ProgramProvider";

	static final String TABLE = "program";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);

	private ProgramDbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only builds the helper; SQLiteOpenHelper opens the database file on the first read or
		// write.
		dbHelper = new ProgramDbHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return dbHelper.getReadableDatabase().query(TABLE, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd.welranix." + TABLE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
		// SQLiteDatabase.insert returns -1 on failure, which gives null; otherwise the row id is
		// appended to CONTENT_URI, as in .../program/3 for id 3.
		return id < 0 ? null : ContentUris.withAppendedId(CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A null selection deletes every row; the number of deleted rows is returned.
		return dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
	}
}
