/*
 * Opens bookRecord.db at the version the caller passes. When the file is first made, it creates a
 * single search table with an autoincrement _id and a name column. Upgrades and downgrades leave
 * the schema unchanged, and overriding onDowngrade avoids the default exception when a lower
 * version is requested.
 */
package com.android.ruitong.search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Function: 数据库的帮助类
 */

public class SEDBHelper extends SQLiteOpenHelper {
    public SEDBHelper(Context context, int version) {
        //创建文件
        super(context, "bookRecord.db", null, version);
    }
    //创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // name has no UNIQUE constraint, so duplicates are kept out only by callers checking
        // first.
        db.execSQL("create table search(_id Integer primary key autoincrement,name varchar)");

    }
    //是用来更新数据库结构
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    //版本降低时表也不变
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
