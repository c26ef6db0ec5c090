/*
 * Stores five strings (album type, description, icon, id and title) read from a Gson JsonObject.
 * Each stays empty when its key is missing or JSON-null. Hot builds one of these for each element
 * of its hotdata array when hottype is "1".
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Hotdata1 implements Serializable{

	
	private static final long serialVersionalbumtype = -5452596256465740029L;

	private String albumtype = "";
	private String description = "";
	private String icon = "";
	private String id = "";
	private String title = "";

	public Hotdata1(){
		super();
	}

	/**
	 * Keys are read independently, so a partial object yields a partly filled entry. An object or
	 * array value under any key makes getAsString throw. Icon and title are logged only when
	 * present.
	 */
	public Hotdata1(JsonObject json) {
		super();
		if (json.has("albumtype") && !json.get("albumtype").isJsonNull()) {
			this.albumtype = json.get("albumtype").getAsString();
		}
		if (json.has("description") && !json.get("description").isJsonNull()) {
			this.description = json.get("description").getAsString();
		}
		if (json.has("icon") && !json.get("icon").isJsonNull()) {
			this.icon = json.get("icon").getAsString();
			Log.e("tianbadongbachua", icon);
		}
		if (json.has("id") && !json.get("id").isJsonNull()) {
			this.id = json.get("id").getAsString();
		}
		if (json.has("title") && !json.get("title").isJsonNull()) {
			this.title = json.get("title").getAsString();
			Log.e("tianbadongbachua", title);
		}
	}

	public String getdescription() {
		return description;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String gettitle() {
		return title;
	}

	public void setdescription(String description) {
		this.description = description;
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
	public void setid(String id) {
		this.id = id;
	}
	

	/**
	 * Reads and writes the same icon field as geticon and seticon.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getalbumtype() {
		return albumtype;
	}

	public void setalbumtype(String albumtype) {
		this.albumtype = albumtype;
	}

	
	
}
