/*
 * Holds the fields returned by a login as strings, each defaulting to an empty string. The JSON
 * constructor overwrites a field only when its key exists and is not JSON null. Two accessor
 * pairs, geticon/seticon and getIcon/setIcon, read and write the same icon field.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class AppLogin implements Serializable{
		

	private static final long serialVersionuid = -5452596256465740029L;
	/**
	 * Read from the "uid" key. setuid names its parameter id but writes this field.
	 */
	private String uid;
	private String name;
	private String icon;
	/**
	 * Kept as the raw string from JSON; nothing here turns it into a boolean.
	 */
	private String new_user;
	private String mobile;
	public AppLogin(){
		uid="";
		name="";
		icon="";
		new_user="";
		mobile="";
	}
	public AppLogin(JsonObject jsonObject){
		uid="";
		name="";
		icon="";
		new_user="";
		mobile="";
		if (jsonObject.has("uid") && !jsonObject.get("uid").isJsonNull()) 
			uid = jsonObject.get("uid").getAsString();

		if(jsonObject.has("new_user") && !jsonObject.get("new_user").isJsonNull())
			new_user = jsonObject.get("new_user").getAsString();
		if(jsonObject.has("mobile") && !jsonObject.get("mobile").isJsonNull())
			mobile = jsonObject.get("mobile").getAsString();
		if(jsonObject.has("name") && !jsonObject.get("name").isJsonNull())
			name = jsonObject.get("name").getAsString();
		if(jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull())
			icon = jsonObject.get("icon").getAsString();

	}

	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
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
	public String getuid() {
		return uid;
	}
	public void setuid(String id) {
		this.uid = id;
	}
	public String getNew_user() {
		return new_user;
	}
	public void setNew_user(String new_user) {
		this.new_user = new_user;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}


}
