/*
 * Reads and writes string values in the private lookRecord preferences file, fetching the file by
 * name on every call. A missing key returns null, and setSpData blocks on commit until the value
 * is stored.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	Context context;

	public SharedPreferencesUtils(Context context) {
		this.context = context;
	}

	public void setSpData(String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("lookRecord",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}

	public String getSpData(String key) {
		SharedPreferences sp = context.getSharedPreferences("lookRecord",
				Context.MODE_PRIVATE);
		String string = sp.getString(key, null);
		return string;
	}
}
