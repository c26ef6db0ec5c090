/*
 * Holds a media list item parsed from a Gson JsonObject: id, title, description, icon and audio
 * strings, plus a list of video entries. Each key is copied only when it is present and not JSON
 * null. A "video" object becomes the single element of the video list. The classify list starts
 * empty, and no method shown here reads or writes it.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VedialistBean implements Serializable{
	private static final long serialVersionid = -5452596256465740029L;
	private String id = "";
	private  String title = "";
	private   String description = "";
	private String icon = "";
	private String audio="";
	private List<video> video = new ArrayList<video>();
	private List<Classify> classify = new ArrayList<Classify>();
	public VedialistBean() {
	}
	public VedialistBean(JsonObject jsonObject) {
		if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull()) {
			this.id = jsonObject.get("id").getAsString();
		}
		if (jsonObject.has("title") && !jsonObject.get("title").isJsonNull()) {
			this.title = jsonObject.get("title").getAsString();
		}
		if (jsonObject.has("description") && !jsonObject.get("description").isJsonNull()) {
			this.description = jsonObject.get("description").getAsString();
		}
		if (jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()) {
			this.icon = jsonObject.get("icon").getAsString();
		}
		if(jsonObject.has("audio") && !jsonObject.get("audio").isJsonNull()){
			this.audio = jsonObject.get("audio").getAsString();
		}

		// Only one video object is read, so an empty list means the key was absent or null.
		if (jsonObject.has("video") && !jsonObject.get("video").isJsonNull()) {
			JsonObject jsonObjectTwo = jsonObject.get("video").getAsJsonObject();
			this.video.add(new video(jsonObjectTwo));
		}

	}
	public List<video> getVideo() {
		return video;
	}

	/**
	 * This setid overload takes a list and replaces the video list reference with the caller's
	 * list; the String overload below sets id.
	 */
	public void setid(List<video> video) {
		this.video=video;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title=title;
	}
	public String getdescription() {
		return description;
	}

	public void setdescription(String description) {
		this.description=description;
	}

	public String getIcon() {
		return icon;
	}
	public String getAudio() {
		return audio;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getid() {
		return id;
	}
	
	public void setid(String id) {
		this.id = id;
	}

}
