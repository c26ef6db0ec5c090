/*
 * Parses JSON arrays into lists of HomeRecommend.Data and Special.Data. Both methods follow the
 * same steps: build the array, read each object's fields with opt getters that default to an empty
 * string, attach the list to a new wrapper object, and return it. A JSONException is logged and
 * becomes an empty list rather than propagating.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.util.Log;

import com.ixnolia.bruinkidmusic.bean.HomeRecommend;
import com.ixnolia.bruinkidmusic.bean.Special;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysis {
	private Special.Data dataS;
	private HomeRecommend.Data dataR;
	/**
	 * Each list field is reset by its own parser on every call, and the per-item fields only hold
	 * the last element built.
	 */
	private List<Special.Data> dataListS;
	private List<HomeRecommend.Data> dataListR;
	public List<HomeRecommend.Data> getRecommendData(
			String json) {
		try {
			Log.e("TAG", json);
			JSONArray jsonArray = new JSONArray(json);
			Log.e("TAG", jsonArray.toString());
			HomeRecommend hr = new HomeRecommend();
			dataListR = new ArrayList<HomeRecommend.Data>();
			Log.e("TAG", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				// count is read as a string here, unlike the int count in DynamicJsonAnalysis.
				String count = jsonObject.optString("count");
				String id = jsonObject.optString("id");
				String img = jsonObject.optString("img");
				String name = jsonObject.optString("name");
				dataR = hr.new Data(count, id, img, name);
				dataListR.add(dataR);
			}
			hr.totalData = dataListR;
			if (!hr.totalData.isEmpty()) {
				Log.e("TAG", hr.totalData.get(0).img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "出异常了");
			dataListR = new ArrayList<HomeRecommend.Data>();
		}

		return dataListR;
	}
	
	/**
	 * Same steps as getRecommendData, with a description field added to each item.
	 */
	public  List<Special.Data> getSpecialData(
			String json) {
		try {
			Log.e("TAG", json);
			JSONArray jsonArray = new JSONArray(json);
			Log.e("TAG", jsonArray.toString());
			Special hr = new Special();
			dataListS = new ArrayList<Special.Data>();
			Log.e("TAG", jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				String count = jsonObject.optString("count");
				String description = jsonObject.optString("description");
				String id = jsonObject.optString("id");
				String img = jsonObject.optString("img");
				String name = jsonObject.optString("name");
				dataS = hr.new Data(count, description, id, img, name);
				dataListS.add(dataS);
			}
			hr.totalData = dataListS;
			if (!hr.totalData.isEmpty()) {
				Log.e("TAG", hr.totalData.get(0).img);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("TAG", "出异常了");
			dataListS = new ArrayList<Special.Data>();
		}

		return dataListS;
	}
}
