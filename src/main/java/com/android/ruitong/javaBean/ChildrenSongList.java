/*
 * Holds one list entry parsed from a Gson JsonObject, with every value kept as a string. Both
 * constructors set the same defaults: "" for text fields and "0" for is_pay, is_new, num and
 * all_pay. The JSON constructor then overwrites each field whose key is present and not JSON null.
 * Several fields have two accessor spellings that share one field, such as getTitle and gettitle.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class ChildrenSongList implements Serializable{
		

	private static final long serialVersionid = -5452596256465740029L;
	private String id;
	private String title;
	private String description;
	private String icon;
	private String icon_new;
	private String is_pay;
	private String is_new;
	private String tag;
	private String num;
	private String all_pay;
	/**
	 * Unlike every other field, hot_price gets no default in either constructor, so it stays null
	 * unless the JSON carries a non-null hot_price.
	 */
	private String hot_price;
	public ChildrenSongList(){
		id="";
		title="";
		description="";
		icon="";
		icon_new="";
		// Flags and counts default to the string "0" rather than "". As a result, a caller
		// comparing with "0" sees the same result for a missing key as for an explicit "0".
		is_pay="0";
		is_new="0";
		tag="";
		num="0";
		all_pay="0";
	}
	/**
	 * Sets the same defaults as the no-argument constructor, in a different order. jsonObject must
	 * be non-null.
	 */
	public ChildrenSongList(JsonObject jsonObject){
		id="";
		title="";
		description="";
		icon="";
		num="0";
		icon_new="";
		is_pay="0";
		is_new="0";
		tag="";
		all_pay="0";
		if (jsonObject.has("id") && !jsonObject.get("id").isJsonNull())
			id = jsonObject.get("id").getAsString();
		if (jsonObject.has("hot_price") && !jsonObject.get("hot_price").isJsonNull())
			hot_price = jsonObject.get("hot_price").getAsString();
		if (jsonObject.has("all_pay") && !jsonObject.get("all_pay").isJsonNull())
			all_pay = jsonObject.get("all_pay").getAsString();
		if(jsonObject.has("title") && !jsonObject.get("title").isJsonNull())
			title = jsonObject.get("title").getAsString();

		if(jsonObject.has("description") && !jsonObject.get("description").isJsonNull())
			description = jsonObject.get("description").getAsString();
		if(jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull())
			icon = jsonObject.get("icon").getAsString();
		if(jsonObject.has("icon_new") && !jsonObject.get("icon_new").isJsonNull())
			icon_new = jsonObject.get("icon_new").getAsString();
		// getAsString also accepts a JSON number or boolean, so an is_pay given as 1 is stored as
		// "1".
		if(jsonObject.has("is_pay") && !jsonObject.get("is_pay").isJsonNull())
			is_pay = jsonObject.get("is_pay").getAsString();
		if(jsonObject.has("is_new") && !jsonObject.get("is_new").isJsonNull())
			is_new = jsonObject.get("is_new").getAsString();
		if(jsonObject.has("tag") && !jsonObject.get("tag").isJsonNull())
			tag = jsonObject.get("tag").getAsString();
		if(jsonObject.has("num") && !jsonObject.get("num").isJsonNull())
			num = jsonObject.get("num").getAsString();
	}

	/**
	 * Returns null for an object built without a non-null hot_price key, so check for null before
	 * calling string methods on the result.
	 */
	public String getHot_price() {
		return hot_price;
	}

	public void setHot_price(String hot_price) {
		this.hot_price = hot_price;
	}

	public String getAll_pay() {
		return all_pay;
	}

	public void setAll_pay(String all_pay) {
		this.all_pay = all_pay;
	}

	public String getNum() {
		return num;
	}
	/**
	 * Static accessor for the class's fixed version constant; it does not depend on any instance.
	 */
	public static long getSerialVersionid() {
		return serialVersionid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon_new() {
		return icon_new;
	}

	public void setIcon_new(String icon_new) {
		this.icon_new = icon_new;
	}

	public String getIs_pay() {
		return is_pay;
	}

	public void setIs_pay(String is_pay) {
		this.is_pay = is_pay;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	public void setNum(String num) {
		this.num = num;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String gettitle() {
		return title;
	}
	public void settitle(String title) {
		this.title = title;
	}
	public String getdescription() {
		return description;
	}
	public void setdescription(String description) {
		this.description = description;
	}
	public String getIcon() {
		return icon;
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
