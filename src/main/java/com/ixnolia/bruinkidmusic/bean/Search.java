/*
 * Search result model: an int count plus a list of Data entries with id, img, name, type, uid and
 * vid.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:搜索
 */
public class Search {
	public int count;
	public List<Data> data;

	public class Data {
		public String id;
		public String img;
		public String name;
		public int type;
		public String uid;
		public String vid;
	}

}
