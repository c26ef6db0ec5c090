/*
 * Opens lookRecord.db at a caller-chosen version and creates the record table on first use.
 * Upgrade does nothing, and the empty downgrade override stops SQLiteOpenHelper's default
 * exception when a lower version is requested.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context, int version) {
		super(context, "lookRecord.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table record(_id Integer primary key autoincrement,uid varchar,vid varchar,name varchar,img varchar,balance double)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
