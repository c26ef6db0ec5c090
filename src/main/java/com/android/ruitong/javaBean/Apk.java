/*
 * Holds one app entry's metadata and can be filled from a Gson JsonObject. Both constructors start
 * from the same defaults. The JSON constructor then overwrites a field only when its key is
 * present and not JSON null, so absent keys keep their default. The progress value prossess is
 * never read from JSON and changes only through its setter.
 */
package com.android.ruitong.javaBean;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Apk implements Serializable {

	/**
	 * The fixed serialVersionUID keeps earlier serialized instances readable as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 3969871843357243588L;

	private String appIcon;
	private String appScheme;
	private String appPackage;
	private long appSize;
	private String date;
	/**
	 * Spelled descrption both here and in the JSON key read below, so the input must use that same
	 * spelling.
	 */
	private String descrption;
	private long downloadCount;
	private String downloadUrl;
	private int id;
	private String key;
	private String name;
	private String platform;
	private int type;
	private String version;

	/**
	 * Not part of the JSON input. It starts at 0 and is changed only through setProssess.
	 */
	private int prossess;

	/**
	 * Defaults are empty strings, zero counts, type 1 and version "1.0". The JSON constructor
	 * repeats this same list, so a change to a default has to be made in both places.
	 */
	public Apk() {
		appIcon = "";
		appScheme = "";
		appPackage = "";
		appSize = 0;
		date = "";
		descrption = "";
		downloadCount = 0;
		downloadUrl = "";
		id = 0;
		key = "";
		name = "";
		platform = "";
		type = 1;
		version = "1.0";
		prossess = 0;
	}
	/**
	 * jsonObject must be non-null; a null argument throws NullPointerException at the first has
	 * call.
	 */
	public Apk(JsonObject jsonObject){
		appIcon = "";
		appScheme = "";
		appPackage = "";
		appSize = 0;
		date = "";
		descrption = "";
		downloadCount = 0;
		downloadUrl = "";
		id = 0;
		key = "";
		name = "";
		platform = "";
		type = 1;
		version = "1.0";
		prossess = 0;

		if(jsonObject.has("appIcon") && !jsonObject.get("appIcon").isJsonNull())
			appIcon = jsonObject.get("appIcon").getAsString();
		if(jsonObject.has("appScheme") && !jsonObject.get("appScheme").isJsonNull())
			appScheme = jsonObject.get("appScheme").getAsString();
		if(jsonObject.has("appPackage") && !jsonObject.get("appPackage").isJsonNull())
			appPackage = jsonObject.get("appPackage").getAsString();
		// getAsLong also parses a numeric string, so "1024" becomes 1024. A non-numeric string
		// throws NumberFormatException out of the constructor, leaving no object.
		if(jsonObject.has("appSize") && !jsonObject.get("appSize").isJsonNull())
			appSize = jsonObject.get("appSize").getAsLong();
		if(jsonObject.has("date") && !jsonObject.get("date").isJsonNull())
			date = jsonObject.get("date").getAsString();
		if(jsonObject.has("descrption") && !jsonObject.get("descrption").isJsonNull())
			descrption = jsonObject.get("descrption").getAsString();
		if(jsonObject.has("downloadCount") && !jsonObject.get("downloadCount").isJsonNull())
			downloadCount = jsonObject.get("downloadCount").getAsLong();
		if(jsonObject.has("downloadUrl") && !jsonObject.get("downloadUrl").isJsonNull())
			downloadUrl = jsonObject.get("downloadUrl").getAsString();
		// id and type use getAsInt, which follows the same parsing rule as the long fields above.
		if(jsonObject.has("id") && !jsonObject.get("id").isJsonNull())
			id = jsonObject.get("id").getAsInt();
		if(jsonObject.has("key") && !jsonObject.get("key").isJsonNull())
			key = jsonObject.get("key").getAsString();
		if(jsonObject.has("name") && !jsonObject.get("name").isJsonNull())
			name = jsonObject.get("name").getAsString();
		if(jsonObject.has("platform") && !jsonObject.get("platform").isJsonNull())
			platform = jsonObject.get("platform").getAsString();
		if(jsonObject.has("type") && !jsonObject.get("type").isJsonNull())
			type = jsonObject.get("type").getAsInt();
		if(jsonObject.has("version") && !jsonObject.get("version").isJsonNull())
			version = jsonObject.get("version").getAsString();
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppScheme() {
		return appScheme;
	}

	public void setAppScheme(String appScheme) {
		this.appScheme = appScheme;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public long getAppSize() {
		return appSize;
	}

	public void setAppSize(long appSize) {
		this.appSize = appSize;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDescrption() {
		return descrption;
	}

	public void setDescrption(String descrption) {
		this.descrption = descrption;
	}

	public long getDownloadCount() {
		return downloadCount;
	}

	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getProssess() {
		return prossess;
	}
	public void setProssess(int prossess) {
		this.prossess = prossess;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	public String getPlatform() {
		return platform;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
