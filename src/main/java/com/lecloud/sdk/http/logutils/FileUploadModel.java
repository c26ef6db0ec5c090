/*
 * Holds thirteen values, twelve strings and one long, in private fields with a public getter and
 * setter pair for each; no method validates, copies or derives anything, so each getter returns
 * exactly what its matching setter last stored.
 */
package com.lecloud.sdk.http.logutils;

/**
 * No constructor is declared, so the implicit no-argument one leaves every string field null until
 * its setter is called.
 */
public class FileUploadModel {

	private String uuid;

	private String url;

	private String domain;

	private String streamName;

	private String manufacture;

	private String device;

	private String cpu;

	private String os;

	private String pack;

	private String state;

	/**
	 * Primitive, so it reads 0 rather than null when setTime is never called.
	 */
	private long time;

	private String ver;

	private String logPath;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	/**
	 * The accessor pair is spelled getStreamname/setStreamname, so bean-style tools see a property
	 * named streamname, not streamName.
	 */
	public String getStreamname() {
		return streamName;
	}

	public void setStreamname(String streamname) {
		this.streamName = streamname;
	}

	public String getManufacture() {
		return manufacture;
	}

	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getPack() {
		return pack;
	}

	public void setPack(String pack) {
		this.pack = pack;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getLogPath() {
		return logPath;
	}

	public void setLogPath(String path) {
		this.logPath = path;
	}

}
