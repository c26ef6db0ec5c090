/*
 * Holds version data parsed from a Gson JsonObject: an android string and an integer position. A
 * missing or null key keeps its default, which is an empty string for android and 1 for position.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionBean implements Serializable {
	private static final long serialVersionUID = 8201881364752298234L;
	private   String android = "";
	private int position=1;

	public VersionBean() {
	}

	public VersionBean(JsonObject jsonObject) {
		if (jsonObject.has("android")
				&& !jsonObject.get("android").isJsonNull()) {
			this.android = jsonObject.get("android").getAsString();
		}
		if (jsonObject.has("position")
				&& !jsonObject.get("position").isJsonNull()) {
			// getAsInt() accepts a JSON number or a numeric string, so "3" gives 3, while
			// non-numeric text throws NumberFormatException out of the constructor.
			this.position = jsonObject.get("position").getAsInt();
		}
	}

	public String getandroid() {
		return android;
	}

	public void setandroid(String android) {
		this.android = android;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
