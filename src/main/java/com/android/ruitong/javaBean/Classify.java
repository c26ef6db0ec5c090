/*
 * Holds one category entry with icon, id, title and keyword as strings. It is filled from a Gson
 * JsonObject, where each key that is present and not JSON null replaces its empty-string default.
 * Parsing a title also logs it at error level under the tag Classify. keyword has a getter but no
 * setter, so it cannot change after construction.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Classify implements Serializable{
		

	private static final long serialVersionUID = -525835268969601065L;
	private String icon;
	private String keyword;
	private String id;
	private String title;
	public Classify(){
		icon="";
		id="";
		title="";
		keyword="";
	}
	public Classify(JsonObject jsonObject){
		icon="";
		id="";
		title="";
		keyword="";
		if(jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull())
			icon = jsonObject.get("icon").getAsString();
		if(jsonObject.has("id") && !jsonObject.get("id").isJsonNull())
			id = jsonObject.get("id").getAsString();
		if(jsonObject.has("title") && !jsonObject.get("title").isJsonNull()) {
			title = jsonObject.get("title").getAsString();
			// Runs once per parsed object that has a title, so parsing a list of n categories
			// writes up to n log lines.
			Log.e("Classify",title);
		}
		if(jsonObject.has("keyword") && !jsonObject.get("keyword").isJsonNull())
			keyword = jsonObject.get("keyword").getAsString();
	}

	public String geticon() {
		return icon;
	}
	public void seticon(String icon) {
		this.icon = icon;
	}
	public String getid() {
		return id;
	}
	public String getkeyword() {
		return keyword;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}



}
