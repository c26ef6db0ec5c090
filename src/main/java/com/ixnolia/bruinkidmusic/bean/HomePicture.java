/*
 * Model whose totalData list holds Data entries of five public strings: id, img, name, uid and
 * vid.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:插图
 */
public class HomePicture {
	public List<Data> totalData;
	public class Data {
		public String  id;
		public String  img;
		public String  name;
		public String  uid;
		public String  vid;
		public Data(String  id, String  img, String  name, String  uid,
				String  vid) {
			super();
			this.id = id;
			this.img = img;
			this.name = name;
			this.uid = uid;
			this.vid = vid;
		}
	}

}
