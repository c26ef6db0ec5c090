package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Hotdata implements Serializable{

	
	private static final long serialVersionUID = 3683374563264135339L;
	
	private String albumid="";
	
	private String audio = "";
	private String icon = "";
	private String id = "";
	private String todo = "";
	private String weburl = "";
	
	private List<String> readedBabyList = new ArrayList<String>();

	private List<video> video = new ArrayList<video>();

	public Hotdata(){
		super();
	}

	/**
	 * Keys are read independently, so a partial object yields a partly filled entry. The icon is
	 * logged before the id is read.
	 */
	public Hotdata(JsonObject jsonObject) {
		super();
		
		if(jsonObject.has("albumid") && !jsonObject.get("albumid").isJsonNull()){
			this.albumid = jsonObject.get("albumid").getAsString();
		}
		if(jsonObject.has("audio") && !jsonObject.get("audio").isJsonNull()){
			this.audio = jsonObject.get("audio").getAsString();
		}
		if(jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()){
			this.icon =jsonObject.get("icon").getAsString();
		}
		
		Log.e("SHOUYEDEHAODUOSHUJU", "***************************解析"+icon);
		
		if(jsonObject.has("id") && !jsonObject.get("id").isJsonNull()){
			this.id =jsonObject.get("id").getAsString();
		}
		if(jsonObject.has("todo") && !jsonObject.get("todo").isJsonNull()){
			this.todo =jsonObject.get("todo").getAsString();
		}
		if(jsonObject.has("weburl") && !jsonObject.get("weburl").isJsonNull()){
			this.weburl =jsonObject.get("weburl").getAsString();
		}
		
		// At most one video is added, built from the nested object. If "video" is an array or a
		// primitive, getAsJsonObject throws and construction fails.
		if(jsonObject.has("video") && !jsonObject.get("video").isJsonNull()){
			JsonObject json = jsonObject.get("video").getAsJsonObject();
			this.video.add(new video(json));
		}
		
	}

	public List<video> getVideo() {
		return video;
	}

	/**
	 * This overload takes a video list and replaces the current one. setid(String) below sets the
	 * id field.
	 */
	public void setid(List<video> video) {
		this.video = video;
	}

	public String getaudio() {
		return audio;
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
	 * getIcon and geticon return the same field, and setIcon and seticon both write it.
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

	public void setalbumid(String albumid) {
		this.albumid = albumid;
	}

	/**
	 * Returns the list itself, not a copy.
	 */
	public List<String> getReadedBabyList() {
		return readedBabyList;
	}

	public void setReadedBabyList(List<String> readedBabyList) {
		this.readedBabyList = readedBabyList;
	}

	
	
}
