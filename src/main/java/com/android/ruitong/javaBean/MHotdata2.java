package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MHotdata2 implements Serializable{
	private static final long serialVersionalbumid = -5452596256465740029L;
	private String albumid = "";
	private String albumetype = "";
	private String audio = "";
	private String icon = "";
	private String id = "";
	private String description = "";
	private String todo = "";
	private String weburl = "";
	private String title = "";
	private String favorite = "";
	/**
	 * Starts empty and the JSON constructor never fills it; only setReadedBabyList replaces it,
	 * and the getter hands back the live list, so edits to the result change this object.
	 */
	private List<String> readedBabyList=new ArrayList<String>();
	/**
	 * After JSON parsing this holds either zero or one entry, because only a single "video" object
	 * is wrapped; callers reading index 0 must first check that the list is not empty.
	 */
	private List<video> video =  new ArrayList<video>();


	public MHotdata2() {
	}
	/**
	 * Every key is checked with has() and isJsonNull() before getAsString(), so an absent or null
	 * key leaves the default; a key whose value is a nested object makes getAsString() throw.
	 */
	public MHotdata2(JsonObject jsonObject) {
		if (jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()) {
			this.icon = jsonObject.get("icon").getAsString();
		}
		if (jsonObject.has("todo") && !jsonObject.get("todo").isJsonNull()) {
			this.todo = jsonObject.get("todo").getAsString();
		}
		if (jsonObject.has("weburl") && !jsonObject.get("weburl").isJsonNull()) {
			this.weburl = jsonObject.get("weburl").getAsString();
		}
		if (jsonObject.has("albumid") && !jsonObject.get("albumid").isJsonNull()) {
			this.albumid = jsonObject.get("albumid").getAsString();
		}
		if (jsonObject.has("albumetype") && !jsonObject.get("albumetype").isJsonNull()) {
			this.albumetype = jsonObject.get("albumetype").getAsString();
			// Logs the parsed album type at error level under the tag arrayListVoice whenever the
			// key is present.
			Log.e("arrayListVoice","++++++++++++++++"+albumetype);
		}
		if (jsonObject.has("audio") && !jsonObject.get("audio").isJsonNull()) {
			this.audio = jsonObject.get("audio").getAsString();
		}
		if(jsonObject.has("title") && !jsonObject.get("title").isJsonNull()){
			this.title = jsonObject.get("title").getAsString();
		}
		if(jsonObject.has("id") && !jsonObject.get("id").isJsonNull()){
			this.id = jsonObject.get("id").getAsString();
		}
		if(jsonObject.has("description") && !jsonObject.get("description").isJsonNull()){
			this.description = jsonObject.get("description").getAsString();
		}
		if(jsonObject.has("favorite") && !jsonObject.get("favorite").isJsonNull()){
			this.favorite = jsonObject.get("favorite").getAsString();
		}
		// getAsJsonObject() requires the "video" value to be an object and throws for an array, so
		// at most one video is ever added here.
		if (jsonObject.has("video") && !jsonObject.get("video").isJsonNull()) {
			JsonObject jsonObjectTwo = jsonObject.get("video").getAsJsonObject();
			this.video.add(new video(jsonObjectTwo));
		}

	}
	public List<video> getVideo() {
		return video;
	}

	/**
	 * This setid overload takes a list and stores the caller's reference as the video list, so
	 * later edits to that list show through getVideo(); the String overload sets id instead.
	 */
	public void setid(List<video> video) {
		this.video=video;
	}
	public String getaudio() {
	return audio;
}

	public void settitle(String title) {
	   this.title=title;
}
	public String gettitle() {
		return title;
	}
	public void setfavorite(String favorite) {
		this.favorite =favorite;
	}
	public String getfavorite() {
		return favorite;
	}


	public void setaudio(String audio) {
		this.audio=audio;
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


	public String getdescription() {
		return description;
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
	 * getIcon returns the same field as geticon, and setIcon writes the same field as seticon, so
	 * either pair reaches the same icon.
	 */
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getalbumid() {
		return albumid;
	}

	public String getalbumetype() {
		return albumetype;
	}
	
	public void setalbumid(String albumid) {
		this.albumid = albumid;
	}

	public List<String> getReadedBabyList() {
		return readedBabyList;
	}

	public void setReadedBabyList(List<String> readedBabyList) {
		this.readedBabyList = readedBabyList;
	}

}
