/*
 * Parses a JSON array into HomeMusic.Data items with eight string fields each, the same way
 * JsonAnalysis does, and missing keys default to empty strings. Invalid JSON is logged and
 * produces an empty list, and each call builds a new list that is stored in dataListR and
 * returned.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.util.Log;

import com.ixnolia.bruinkidmusic.bean.HomeMusic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysisMusic {

	private HomeMusic.Data dataR;

	private List<HomeMusic.Data> dataListR;
	public List<HomeMusic.Data> getRecommendData(
			String json) {
		try {
			Log.e("TAG", json);
			JSONArray jsonArray = new JSONArray(json);
			Log.e("TAG", jsonArray.toString());
			HomeMusic hr = new HomeMusic();
			dataListR = new ArrayList<HomeMusic.Data>();
			Log.e("TAG", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String count = jsonObject.optString("count");
				String description = jsonObject.optString("description");
				String id = jsonObject.optString("id");
				String img = jsonObject.optString("img");
				String name = jsonObject.optString("name");
				String posimg = jsonObject.optString("posimg");
				String uid = jsonObject.optString("uid");
				String vid = jsonObject.optString("vid");
				// The eight values go to the constructor in the order they were read.
				dataR = hr.new Data(count, description, id, img, name, posimg, uid, vid);
				dataListR.add(dataR);
			}
			hr.totalData = dataListR;
			// Skips the first image log when the array is empty.
			if (!hr.totalData.isEmpty()) {
				Log.e("TAG", hr.totalData.get(0).img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "出异常了");
			dataListR = new ArrayList<HomeMusic.Data>();
		}

		return dataListR;
	}
}
