/*
 * Serializable model whose totalData list holds Data entries of eight strings. The adapters show
 * img or posimg together with name, and CollectActivity passes the whole list on to the player
 * screen.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 内容:插图
 */
public class HomeMusic implements Serializable {
	/**
	 * List集合对象序列化
	 */
	private static final long serialVersionUID = 1L;
	public List<Data> totalData;

	/**
	 * As an inner class, each Data refers to its enclosing HomeMusic, and serialization writes
	 * that object too, so HomeMusic must also stay Serializable.
	 */
	public class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		public String  count;
		public String  description;
		public String  id;
		public String  img;
		public String  name;
		public String  posimg;
		public String  uid;
		public String  vid;
		public Data(String  count, String  description, String  id, String  img,
				String  name, String  posimg, String  uid, String  vid) {
			super();
			this.count = count;
			this.description = description;
			this.id = id;
			this.img = img;
			this.name = name;
			this.posimg = posimg;
			this.uid = uid;
			this.vid = vid;
		}
	}

}
