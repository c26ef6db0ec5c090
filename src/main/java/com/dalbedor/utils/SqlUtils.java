/*
 * Builds argument arrays for SQLite queries and checks whether a table exists.
 */
package com.dalbedor.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SqlUtils {
   public static String[] newString(Object... values) {
      String[] strings = new String[values.length];
      for (int i = 0; i < strings.length; i++) {
         // Every value must be non-null, because toString on a null element throws
         // NullPointerException.
         strings[i] = values[i].toString();
      }
      return strings;
   }

   public static Double[] newDouble(double... values) {
      Double[] doubles = new Double[values.length];
      for (int i = 0; i < doubles.length; i++) {
         doubles[i] = values[i];
      }
      return doubles;
   }

   public static boolean isExistsTable(String tableTitle,
         SQLiteDatabase database) {
      // The table name is bound as a query argument rather than joined into the SQL text.
      Cursor c = database
            .rawQuery(
                  "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                  newString(tableTitle));

      // moveToNext is true only when a matching row exists, and the cursor is closed before
      // returning.
      boolean isExists = c.moveToNext();
      c.close();
      return isExists;
   }
}
