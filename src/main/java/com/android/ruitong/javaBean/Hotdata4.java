/*
 * Holds one entry that Hot collects for type "4". Most string fields are public, while the pay
 * flag and album title are private, and a list wraps an optional video. Entries come either from a
 * Gson JsonObject, where missing or JSON-null keys keep the empty defaults, or from a
 * five-argument constructor. That constructor fills title, icon and audio and builds a video from
 * the album type and id. Public fields and getters expose the same state, so a change through one
 * is seen by the other.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hotdata4 implements Serializable{

	
	public static final long serialVersionalbumid = -5452596256465740029L;

	public String albumid = "";
	public String albumtype = "";
	public String audio = "";
	public String icon = "";
	public String id = "";
	public String description = "";
	public String todo = "";
	public String weburl = "";
	public String title = "";
	public String favorite = "";
	private String albumtitle = "";
	private String is_pay = "";
	/**
	 * Neither constructor fills this list, so it changes only through setReadedBabyList or direct
	 * field access.
	 */
	public List<String> readedBabyList = new ArrayList<String>();
	public List<video> video = new ArrayList<video>();
	
	public Hotdata4(){
		super();
	}
	
	
	/**
	 * Each key is optional and checked on its own. An object or array value under a string key
	 * makes getAsString throw.
	 */
	public Hotdata4(JsonObject json) {
		super();
		if(json.has("icon") && !json.get("icon").isJsonNull()) {
			this.icon =json.get("icon").getAsString();
		}

		if(json.has("is_pay") && !json.get("is_pay").isJsonNull()) {
			this.is_pay =json.get("is_pay").getAsString();
		}
		if(json.has("todo") && !json.get("todo").isJsonNull()) {
			this.todo =json.get("todo").getAsString();
		}
		if(json.has("weburl") && !json.get("weburl").isJsonNull()) {
			this.weburl =json.get("weburl").getAsString();
		}
		if(json.has("albumid") && !json.get("albumid").isJsonNull()) {
			this.albumid =json.get("albumid").getAsString();
		}
		if(json.has("albumtype") && !json.get("albumtype").isJsonNull()) {
			this.albumtype =json.get("albumtype").getAsString();
			Log.e("arrayListVoice","++++++++++++++++"+albumtype);
		}
		if(json.has("audio") && !json.get("audio").isJsonNull()) {
			this.audio =json.get("audio").getAsString();
		}
		if(json.has("title") && !json.get("title").isJsonNull()) {
			this.title =json.get("title").getAsString();
		}
		if(json.has("id") && !json.get("id").isJsonNull()) {
			this.id =json.get("id").getAsString();
		}
		if(json.has("description") && !json.get("description").isJsonNull()) {
			this.description =json.get("description").getAsString();
		}
		if(json.has("favorite") && !json.get("favorite").isJsonNull()) {
			this.favorite =json.get("favorite").getAsString();
		}
		// Only one video is added per entry. If "video" is not an object, getAsJsonObject throws.
		if(json.has("video") && !json.get("video").isJsonNull()){
			JsonObject jsonObject = json.get("video").getAsJsonObject();
			this.video.add(new video(jsonObject));
		}
		if(json.has("albumtitle") && !json.get("albumtitle").isJsonNull()){
			this.albumtitle =json.get("albumtitle").getAsString();
		}
		
	}
	
	public Hotdata4(String albumtype,String albumid,String title,String icon,
			String audio) {
		super();
		this.title = title;
		this.icon = icon;
		this.audio = audio;
		this.video.add(new video(albumtype,albumid));
	}

	public List<video> getVideo() {
		return video;
	}

	public String gealbumtitle() {
		return albumtitle;
	}

	/**
	 * This overload takes a video list and replaces the current one. setid(String) sets the id.
	 */
	public void setid(List<video> video) {
		this.video = video;
	}

	public String getaudio() {
		return audio;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String gettitle() {
		return title;
	}
	public void setfavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getfavorite() {
		return favorite;
	}


	public void setaudio(String audio) {
		this.audio = audio;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getalbumid() {
		return albumid;
	}
	/**
	 * Returns albumtype. No setter exists for it, so it changes only through the JSON constructor
	 * or the public field.
	 */
	public String getalbumetype() {
		return albumtype;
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

	/**
	 * Holds the raw "is_pay" string from the payload, or an empty string when the key is absent.
	 * Only the JSON constructor and setIs_pay write it.
	 */
	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
}
