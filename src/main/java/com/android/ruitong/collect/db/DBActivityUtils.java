/*
 * Keeps a local list of collected items in the record table of lookRecord.db, using the nested
 * RecordDBHelper, which adds an audio column to DBHelper's table. Each public method opens its own
 * helper, does one read or write, and closes the database before returning, so no connection is
 * held between calls. Inserting first loads every row through testQuery and skips the write when a
 * stored item's title already equals the new name. The View arguments play no part in the results.
 */
package com.android.ruitong.collect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.ruitong.javaBean.Hotdata2;
import com.ixnolia.bruinkidmusic.utils.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class DBActivityUtils {
	private Context context;
	/**
	 * Duplicate flag for testInsert. It is reset at the start of every insert, so it only means
	 * something between the scan and the write of one call.
	 */
	private boolean isMyBoolean = false;

	public DBActivityUtils(Context context) {
		this.context = context;
	}

	/**
	 * lookRecord.db version 2: the record table gains the audio column.
	 */
	static class RecordDBHelper extends DBHelper {
		RecordDBHelper(Context context) {
			super(context, 2);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			super.onCreate(db);
			// A fresh database gets the version 1 table from DBHelper and then the audio column,
			// so new installs and installs upgraded from version 1 end with the same schema.
			onUpgrade(db, 1, 2);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Ignores the version arguments, and SQLite rejects adding a column that already
			// exists, so this must only run on a table that lacks audio.
			db.execSQL("alter table record add column audio varchar");
		}
	}

	/**
	 * 创建数据库并获取实例
	 * 
	 * @param v
	 */
	public void testCreateDB(View v) {
		DBHelper dbHelper = new RecordDBHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.close();
	}

	/**
	 * 更新数据库并获取实例
	 */
	public void testUpdateDB(View v, int veson) {
		// Uses the plain DBHelper, whose upgrade hook does nothing, so moving to another version
		// only changes the stored version number.
		DBHelper dbHelper = new DBHelper(context, veson);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.close();
	}

	/**
	 * 添加数据
	 * 
	 * @param v
	 */
	public void testInsert(View v, String uid, String vid, String name,
			String img) {
		testInsert(v, uid, vid, name, img, "");
	}

	public void testInsert(View v, String uid, String vid, String name,
			String img, String audio) {
		isMyBoolean = false;
		List<Hotdata2> list = testQuery(null);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).title.equals(name)) {
					isMyBoolean = true;
				}
			}
		}
		if (!isMyBoolean) {

			DBHelper dbHelper = new RecordDBHelper(context);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("vid", vid);
			values.put("name", name);
			values.put("img", img);
			values.put("audio", audio);
			db.insert("record", null, values);
			db.close();
		}

	}

	/**
	 * 删除表中所有数据
	 * 
	 * @param v
	 */
	public void testDelete(View v) {
		DBHelper dbHelper = new RecordDBHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL("delete from record");
		db.close();
	}

	/**
	 * 查询数据
	 * 
	 * @param v
	 */
	public List<Hotdata2> testQuery(View v) {
		DBHelper dbHelper = new RecordDBHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("record", null, null, null, null, null, null);
		List<Hotdata2> totalData = new ArrayList<Hotdata2>();
		Hotdata2 data;
		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			String audio = cursor.getString(cursor.getColumnIndex("audio"));
			data = new Hotdata2(uid, vid, name, img, audio);
			totalData.add(data);
		}
		cursor.close();
		db.close();
		return totalData;
	}
}
