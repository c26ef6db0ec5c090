/*
 * Model whose totalData list holds Data entries of four strings, count, id, img and name, with
 * count kept as text.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:插图===推荐分类
 */
public class HomeRecommend {
	public List<Data> totalData;
	public class Data {
		public String  count;
		public String  id;
		public String  img;
		public String  name;
		public Data(String  count, String  id, String  img, String  name) {
			super();
			this.count = count;
			this.id = id;
			this.img = img;
			this.name = name;
		}
	}

}
