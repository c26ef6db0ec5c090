/*
 * Holds one entry of a hottype "2" section, built either from a JSON object or from a few plain
 * arguments for an entry made in the app. The JSON constructor copies each string key it finds and
 * wraps a nested video object in a one-element list. The argument constructors store title, icon
 * and audio directly but place albumtype and albumid only inside a new video element. Every value
 * can be changed later through setters or through the public fields, so a getter returns whatever
 * was last stored.
 */
package com.android.ruitong.javaBean;

import android.util.Log;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry built for hottype "2" sections. Its fields are public and can also be reached through the
 * getters.
 */
public class Hotdata2 implements Serializable{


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
	/**
	 * Filled only by the JSON constructor; read back through gealbumtitle.
	 */
	private String albumtitle = "";
	/**
	 * pay_type, pay_time and price default to null, so their getters return null when the key is
	 * absent. pay and is_pay default to "0".
	 */
	private String pay_type;
	private String pay_time;
	private String price;
	private String pay = "0";
	private String is_pay = "0";
	/**
	 * No constructor adds to this list; it changes only through setReadedBabyList or direct field
	 * access.
	 */
	public List<String> readedBabyList = new ArrayList<String>();
	/**
	 * The JSON constructor adds zero or one element, and each argument constructor adds exactly
	 * one.
	 */
	public List<video> video = new ArrayList<video>();
	
	public Hotdata2(){
		super();
	}
	
	
	public Hotdata2(JsonObject json) {
		super();
		// A key that is missing or JSON-null keeps the default declared above. Numbers are stored
		// as their text, e.g. 30 gives "30".
		if(json.has("pay_type") && !json.get("pay_type").isJsonNull()) {
			this.pay_type =json.get("pay_type").getAsString();
		}if(json.has("pay_time") && !json.get("pay_time").isJsonNull()) {
			this.pay_time =json.get("pay_time").getAsString();
		}if(json.has("price") && !json.get("price").isJsonNull()) {
			this.price =json.get("price").getAsString();
		}
		if(json.has("is_pay") && !json.get("is_pay").isJsonNull()) {
			this.is_pay =json.get("is_pay").getAsString();
		}
		if(json.has("pay") && !json.get("pay").isJsonNull()) {
			this.pay =json.get("pay").getAsString();
		}
		if(json.has("icon") && !json.get("icon").isJsonNull()) {
			this.icon =json.get("icon").getAsString();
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
		// The albumtype value is logged each time the key is present.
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
		// video must be a JSON object; an array or string here makes getAsJsonObject throw. At
		// most one element is added.
		if(json.has("video") && !json.get("video").isJsonNull()){
			JsonObject jsonObject = json.get("video").getAsJsonObject();
			this.video.add(new video(jsonObject));
		}
		if(json.has("albumtitle") && !json.get("albumtitle").isJsonNull()){
			this.albumtitle =json.get("albumtitle").getAsString();
		}
		
	}
	
	/**
	 * albumtype and albumid go only into the video element, so the albumid and albumtype fields
	 * stay "" and getalbumid returns "". id, description, favorite and albumtitle also stay "".
	 */
	public Hotdata2(String albumtype,String albumid,String title,String icon,
			String audio) {
		super();
		this.title = title;
		this.icon = icon;
		this.audio = audio;
		// Passes albumtype first and albumid second, in the order this constructor receives them.
		this.video.add(new video(albumtype,albumid));
	}
	/**
	 * Same as the five-argument form, and it also sets favorite.
	 */
	public Hotdata2(String albumtype,String albumid,String title,
			String icon,String audio,String favorite) {
		super();
		this.title = title;
		this.icon = icon;
		this.audio = audio;
		this.favorite = favorite;
		this.video.add(new video(albumtype,albumid));
	}

	/**
	 * Also null for entries made by either argument constructor, since neither sets pay_type,
	 * pay_time or price.
	 */
	public String getPay_type() {
		return pay_type;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<video> getVideo() {
		return video;
	}

	/**
	 * Returns "" for entries made by the argument constructors.
	 */
	public String gealbumtitle() {
		return albumtitle;
	}

	/**
	 * Replaces the whole video list; setid(String) is the one that sets the id.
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
	
	/**
	 * description has no setter; it changes only through the JSON constructor or the public field.
	 */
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
	 * Same field as geticon.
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
	/**
	 * Reads the albumtype field, not the video element, so for an entry made by an argument
	 * constructor this returns "".
	 */
	public String getalbumetype() {
		return albumtype;
	}


	/**
	 * Changes only the field; an albumid already stored in a video element is left as it was.
	 */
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
	 * Returns "0" unless the JSON had a non-null pay key or setPay was called.
	 */
	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}
}
