/*
 * Wraps the search-history table in bookRecord.db. Each method opens its own SEDBHelper, does one
 * operation and closes the database, so no connection is held between calls. testInsert calls
 * testQuery first and inserts only names not already stored. The View parameters are never read,
 * which is why callers pass null.
 */
package com.android.ruitong.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * @Function: 对数据库的操作
 */

public class SEDBActivityUtils {
    private Context context;
    /**
     * Shared across calls but reset at the start of every testInsert, so it only reflects the most
     * recent duplicate check.
     */
    private boolean exists = false;  //标识搜索词是否已存在于数据库中

    //方便访问对象
    public SEDBActivityUtils(Context context) {

        this.context = context;
    }

    //创建数据库
    public void testCreateDB(View v) {
        // create or update
        // 数据库改变，update方法会被执行
        SEDBHelper helper = new SEDBHelper(context, 1);  //创建或打开帮助类
        SQLiteDatabase dbName = helper.getReadableDatabase();  //帮助类生成数据库
        dbName.close();  //关闭数据库
    }

    //更新数据库
    public void testUpdateDB(View v, int i) {
        // create or update
        // 数据库改变，update方法会被执行
        SEDBHelper helper = new SEDBHelper(context, i);  //创建或打开帮助类
        // A version higher than the stored one runs the empty onUpgrade. Every other method here
        // opens version 1 again, through the empty onDowngrade.
        SQLiteDatabase dbName = helper.getReadableDatabase();  //帮助类生成数据库
        dbName.close();  //关闭数据库
    }

    //插入数据
    public void testInsert(View v, String search) {

        // The whole table is read and compared in Java, so each insert costs a full scan; the
        // match is exact and case-sensitive, so "Abc" and "abc" are both stored.
        List<RecordData> data = testQuery(null);
        exists = false;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).name.equals(search)) {      //如果数据库中已存在就做标记，不再插入
                    exists = true;
                }
            }
        }
        // Insert only when no stored row matched.
        if (exists == false) {
            SEDBHelper helper = new SEDBHelper(context, 1);
            // getReadableDatabase normally returns a writable database unless the disk cannot be
            // written, so the insert works through it.
            SQLiteDatabase db = helper.getReadableDatabase();
            ContentValues values = new ContentValues();  //来保存数据
            // Only name is supplied; _id is filled by the autoincrement primary key.
            values.put("name", search);
            //插入相对应的数据还可以继续添加
            db.insert("search", null, values);
            db.close();
        }
    }


    //删除数据库中所有数据
    public void testDelete(View view) {

        SEDBHelper helper = new SEDBHelper(context, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Removes every row but keeps the table; SQLite's AUTOINCREMENT counter is not reset, so
        // new _id values keep rising after a clear.
        String sql = "delete from search";
        db.execSQL(sql);
        db.close();
    }

    //删除指定名称的数据
    public void MtestDelete(View v, String ok) {
        SEDBHelper helper = new SEDBHelper(context, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The name is bound as an argument, so quotes in it need no escaping; every row with
        // exactly that name is removed.
        db.delete("search", "name=?", new String[]{ok});
        db.close();

    }

    //查询所有数据
    public List<RecordData> testQuery(View view) {

        SEDBHelper helper = new SEDBHelper(context, 1);
        SQLiteDatabase db = helper.getReadableDatabase();
        //通过游标cursor对象查询
        //cursor相当于结果集
        Cursor cursor = db.query("search", null, null, null, null, null, null);
        List<RecordData> data = new ArrayList<RecordData>();
        // An empty table yields an empty list, never null.
        while (cursor.moveToNext()) {
            //构造参数： 该列在游标的总列数的索引，（所有的列）
            String name = cursor.getString(cursor.getColumnIndex("name"));
            RecordData data1 = new RecordData();
            data1.name = name;

            data.add(data1);
        }
        // The cursor is closed before the database it reads from.
        cursor.close();
        db.close();
        return data;
    }

}
