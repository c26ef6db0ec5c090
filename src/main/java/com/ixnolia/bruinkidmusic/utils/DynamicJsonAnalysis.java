/*
 * Turns a JSON array into a list of MusicPicture.Data, one item per element. Keys read through opt
 * methods fall back to 0 or an empty string when missing, and malformed JSON yields an empty list
 * after logging.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.util.Log;

import com.ixnolia.bruinkidmusic.bean.MusicPicture;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicJsonAnalysis {
	private MusicPicture.Data dataR;

	/**
	 * Replaced with a new list on each getJsData call and returned directly, so a later call
	 * leaves a list already handed out untouched.
	 */
	private List<MusicPicture.Data> dataListR;
	public List<MusicPicture.Data> getJsData(
			String json) {
		try {
			Log.e("TAG", json);
			JSONArray jsonArray = new JSONArray(json);
			Log.e("TAG", jsonArray.toString());
			MusicPicture mp = new MusicPicture();
			dataListR = new ArrayList<MusicPicture.Data>();
			Log.e("TAG", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				int count = jsonObject.optInt("count");
				int favorite = jsonObject.optInt("favorite");
				String id = jsonObject.optString("id");
				String img = jsonObject.optString("img");
				String name = jsonObject.optString("name");
				String uid=jsonObject.optString("uid");
				String vid=jsonObject.optString("vid");
				dataR = mp.new Data(count,favorite,id,img,name,uid,vid);
				dataListR.add(dataR);
			}
			mp.totalData = dataListR;
			// Guards the log of the first image so an empty array does not throw.
			if (!mp.totalData.isEmpty()) {
				Log.e("TAG", mp.totalData.get(0).img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "出异常了");
			dataListR = new ArrayList<MusicPicture.Data>();
		}

		return dataListR;
	}
}
