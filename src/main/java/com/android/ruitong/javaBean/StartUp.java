package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class StartUp implements Serializable{
	private static final long serialVersiontodo = -5452596256465740029L;
	private   String todo = "";
	private  String android = "";
	private String icon = "";
	public StartUp() {
	}
	/**
	 * Numbers and booleans become their text form, while an object or array under one of these
	 * keys throws from getAsString.
	 */
	public StartUp(JsonObject jsonObject) {
		if (jsonObject.has("todo") && !jsonObject.get("todo").isJsonNull()) {
			this.todo = jsonObject.get("todo").getAsString();
		}
		if (jsonObject.has("android") && !jsonObject.get("android").isJsonNull()) {
			this.android = jsonObject.get("android").getAsString();
		}
		if (jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()) {
			this.icon = jsonObject.get("icon").getAsString();
			// Logs every parsed icon at error level under the tag "TAG".
			Log.e("TAG",icon);
		}

	}

	public String getandroid() {
		return android;
	}

	public void setandroid(String android) {
		this.android = android;
	}

	public String geticon() {
		return icon;
	}

	public void seticon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String gettodo() {
		return todo;
	}
	
	public void settodo(String todo) {
		this.todo = todo;
	}

}
