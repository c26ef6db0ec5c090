/*
 * Opens bookRecord.db at the given version and creates a search table with an autoincrement id and
 * a name column. Upgrade and downgrade are empty, so version changes never alter the schema.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SEDBHelper extends SQLiteOpenHelper {

	public SEDBHelper(Context context, int version) {
		super(context, "bookRecord.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table search(_id Integer primary key autoincrement,name varchar)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
