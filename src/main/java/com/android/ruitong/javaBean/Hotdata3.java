package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Hotdata3 implements Serializable{

	
	public static final long serialVersionalbumid = -5452596256465740029L;

	public String icon = "";
	public String todo = "";
	public String weburl = "";
	/**
	 * All three fields stay "" until set.
	 */
	public Hotdata3(){
		super();
	}
	
	
	/**
	 * A key that is missing or JSON-null leaves its field at "".
	 */
	public Hotdata3(JsonObject json) {
		super();
		if(json.has("icon") && !json.get("icon").isJsonNull()) {
			this.icon =json.get("icon").getAsString();
			// The icon is logged only when the key is present and non-null.
			Log.e("PlayMusicRecord", icon);
		}
		if(json.has("todo") && !json.get("todo").isJsonNull()) {
			this.todo =json.get("todo").getAsString();
		}
		if(json.has("weburl") && !json.get("weburl").isJsonNull()) {
			this.weburl =json.get("weburl").getAsString();
		}
		
	}
	

	public String geticon() {
		return icon;
	}
	public void seticon(String icon) {
		this.icon = icon;
	}
	public String gettodo() {
		return todo;
	}
	public void settodo(String todo) {
		this.todo = todo;
	}
	
	public String getweburl() {
		return weburl;
	}
	public void setweburl(String weburl) {
		this.weburl = weburl;
	}

	/**
	 * Same field as geticon.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	
	
}
