/*
 * Model whose totalData list holds Data entries of five strings: count, description, id, img and
 * name.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:专辑
 */
public class Special {
	public List<Data> totalData;
	public class Data {
		public String  count;
		public String  description;
		public String  id;
		public String  img;
		public String  name;
		public Data(String  count, String  description, String  id, String  img,
				String  name) {
			super();
			this.count = count;
			this.description = description;
			this.id = id;
			this.img = img;
			this.name = name;
		}
	}
}
