package com.android.ruitong.javaBean;

import java.io.Serializable;

/**
 * 宝宝信息 (getUserInfo): sex "0" boy / "1" girl, birth "yyyy-MM-dd", name, icon (avatar url).
 */
public class BabyInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sex;
	private String birth;
	private String name;
	private String icon;

	public String getSex() {
		return sex;
	}

	public String getBirth() {
		return birth;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
