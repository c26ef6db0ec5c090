/*
 * Holds a notice parsed from a Gson JsonObject: app link, image and image name, title, content,
 * timestamp, notice id, sender name, icon and linked homework ids, all kept as strings. The JSON
 * constructor copies each key only when it is present and not JSON null, leaving empty-string
 * defaults otherwise. The read-baby list and the total count are never set from JSON. They start
 * as an empty list and "0" and change only through their setters. Serializable lets a whole notice
 * be passed between components.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Notice implements Serializable{
	private static final long serialVersionappurl = -5452596256465740029L;
	private String appurl = "";
	private String img = "";
	private String imgName = "";
	private String title = "";
	private String content = "";
	private String timestamp="";
	private String noticeId="";
	private String userName="";
	private String icon="";
	/**
	 * Stored as one string exactly as received; this class does no splitting into separate ids.
	 */
	private String homeworkIds="";//通知关联的作业
	private List<String> readedBabyList=new ArrayList<String>();
	/**
	 * Kept as a string, so callers must parse it to get a number; the default "0" parses to zero.
	 */
	private String sumOfBabyNumber="0";//通知主题的总人数
	public Notice() {
	}

	/**
	 * Every value is read with getAsString(), so a numeric JSON value such as 1234 for timestamp
	 * or noticeId is stored as the text "1234". Missing or null keys keep the defaults.
	 */
	public Notice(JsonObject jsonObject) {
		if (jsonObject.has("appurl") && !jsonObject.get("appurl").isJsonNull()) {
			this.appurl = jsonObject.get("appurl").getAsString();
		}
		if (jsonObject.has("img") && !jsonObject.get("img").isJsonNull()) {
			this.img = jsonObject.get("img").getAsString();
		}
		if(jsonObject.has("imgName") && !jsonObject.get("imgName").isJsonNull()){
			this.imgName = jsonObject.get("imgName").getAsString();
		}
		if(jsonObject.has("title") && !jsonObject.get("title").isJsonNull()){
			this.title = jsonObject.get("title").getAsString();
		}
		if(jsonObject.has("content") && !jsonObject.get("content").isJsonNull()){
			this.content = jsonObject.get("content").getAsString();
		}
		if(jsonObject.has("timestamp") && !jsonObject.get("timestamp").isJsonNull()){
			this.timestamp=jsonObject.get("timestamp").getAsString();
		}
		if(jsonObject.has("noticeId") && !jsonObject.get("noticeId").isJsonNull()){
			this.noticeId=jsonObject.get("noticeId").getAsString();
		}
		if(jsonObject.has("userName") && !jsonObject.get("userName").isJsonNull()){
			this.userName=jsonObject.get("userName").getAsString();
		}
		if(jsonObject.has("icon") && !jsonObject.get("icon").isJsonNull()){
			this.icon=jsonObject.get("icon").getAsString();
		}
		if(jsonObject.has("homeworkIds") && !jsonObject.get("homeworkIds").isJsonNull()){
			this.homeworkIds=jsonObject.get("homeworkIds").getAsString();
		}
	}

	public String getimg() {
		return img;
	}
	
	public void setimg(String img) {
		this.img = img;
	}
	
	public String getimgName() {
		return imgName;
	}
	
	public void setimgName(String imgName) {
		this.imgName = imgName;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}


	public String getTimestamp() {
		return timestamp;
	}


	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}


	public String getNoticeId() {
		return noticeId;
	}


	public void setNoticeId(String noticeId) {
		this.noticeId = noticeId;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public String getIcon() {
		return icon;
	}


	public void setIcon(String icon) {
		this.icon = icon;
	}
	

	public String getHomeworkIds() {
		return homeworkIds;
	}

	public void setHomeworkIds(String homeworkIds) {
		this.homeworkIds = homeworkIds;
	}

	public String getappurl() {
		return appurl;
	}
	
	public void setappurl(String appurl) {
		this.appurl = appurl;
	}

	/**
	 * Returns the live list, so adding to the result changes this notice; setReadedBabyList swaps
	 * in the caller's list reference.
	 */
	public List<String> getReadedBabyList() {
		return readedBabyList;
	}

	public void setReadedBabyList(List<String> readedBabyList) {
		this.readedBabyList = readedBabyList;
	}

	public String getSumOfBabyNumber() {
		return sumOfBabyNumber;
	}

	public void setSumOfBabyNumber(String sumOfBabyNumber) {
		this.sumOfBabyNumber = sumOfBabyNumber;
	}

}
