/*
 * Stores search terms as rows of the search table in bookRecord.db through SEDBHelper. Every
 * method except testUpdateDB opens a new helper at version 1, and each method closes the database
 * before returning. testInsert reads all stored names via testQuery and writes only when none
 * equals the new one, so repeated terms are not added again, and testDelete clears the table.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.ruitong.search.RecordData;

import java.util.ArrayList;
import java.util.List;

public class SEDBActivityUtils {
	private Context context;
	private boolean isMyBoolean = false;

	public SEDBActivityUtils(Context context) {
		this.context = context;
	}

	/**
	 * 创建数据库并获取实例
	 * 
	 * @param v
	 */
	public void testCreateDB(View v) {
		SEDBHelper dbHelper = new SEDBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.close();
	}

	/**
	 * 更新数据库并获取实例
	 */
	public void testUpdateDB(View v, int veson) {
		// SEDBHelper has no upgrade steps, so a higher version only changes the stored number, and
		// reopening at 1 afterwards goes through the empty onDowngrade instead of failing.
		SEDBHelper dbHelper = new SEDBHelper(context, veson);
		dbHelper.getReadableDatabase().close();
	}

	/**
	 * 添加数据
	 * 
	 * @param v
	 */
	public void testInsert(View v, String name) {
		isMyBoolean = false;
		List<RecordData> list = testQuery(null);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Exact, case-sensitive match against each stored name.
				if (list.get(i).name.equals(name)) {
					isMyBoolean = true;
				}
			}
		}
		if (!isMyBoolean) {

			SEDBHelper dbHelper = new SEDBHelper(context, 1);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", name);
			db.insert("search", null, values);
			db.close();
		}

	}

	/**
	 * 删除表中所有数据
	 * 
	 * @param v
	 */
	public void testDelete(View v) {
		SEDBHelper dbHelper = new SEDBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL("delete from search");
		db.close();
	}

	/**
	 * 查询数据
	 * 
	 * @param v
	 */
	public List<RecordData> testQuery(View v) {
		SEDBHelper dbHelper = new SEDBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("search", null, null, null, null, null, null);
		List<RecordData> totalData = new ArrayList<RecordData>();
		RecordData data;
		while (cursor.moveToNext()) {
			// Only the name column is read, and _id is ignored.
			String name = cursor.getString(cursor.getColumnIndex("name"));
			data = new RecordData();
			data.name = name;
			totalData.add(data);
		}
		cursor.close();
		db.close();
		return totalData;
	}
}
