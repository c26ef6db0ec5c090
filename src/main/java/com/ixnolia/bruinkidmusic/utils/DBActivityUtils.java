package com.ixnolia.bruinkidmusic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.ixnolia.bruinkidmusic.bean.HomeMusic;

import java.util.ArrayList;
import java.util.List;

public class DBActivityUtils {
	private Context context;
	private boolean isMyBoolean = false;

	public DBActivityUtils(Context context) {
		this.context = context;
	}

	/**
	 * 创建数据库并获取实例
	 * 
	 * @param v
	 */
	public void testCreateDB(View v) {
		DBHelper dbHelper = new DBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.close();
	}

	/**
	 * 更新数据库并获取实例
	 */
	public void testUpdateDB(View v, int veson) {
		DBHelper dbHelper = new DBHelper(context, veson);
		dbHelper.getReadableDatabase();
	}

	/**
	 * 添加数据
	 * 
	 * @param v
	 */
	public void testInsert(View v, String uid, String vid, String name,
			String img) {
		isMyBoolean = false;
		List<HomeMusic.Data> list = testQuery(null);
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).name.equals(name)) {
					isMyBoolean = true;
				}
			}
		}
		if (!isMyBoolean) {

			DBHelper dbHelper = new DBHelper(context, 1);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			ContentValues values = new ContentValues();
			values.put("uid", uid);
			values.put("vid", vid);
			values.put("name", name);
			values.put("img", img);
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
		DBHelper dbHelper = new DBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		db.execSQL("delete from record");
		db.close();
	}

	/**
	 * 查询数据
	 * 
	 * @param v
	 */
	public List<HomeMusic.Data> testQuery(View v) {
		DBHelper dbHelper = new DBHelper(context, 1);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("record", null, null, null, null, null, null);
		HomeMusic hm = new HomeMusic();
		List<HomeMusic.Data> totalData = new ArrayList<HomeMusic.Data>();
		HomeMusic.Data data;
		while (cursor.moveToNext()) {
			String uid = cursor.getString(cursor.getColumnIndex("uid"));
			String vid = cursor.getString(cursor.getColumnIndex("vid"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			String img = cursor.getString(cursor.getColumnIndex("img"));
			data = hm.new Data("7", "7", "7", img, name, "", uid, vid);
			totalData.add(data);
		}
		cursor.close();
		db.close();
		return totalData;
	}
}
