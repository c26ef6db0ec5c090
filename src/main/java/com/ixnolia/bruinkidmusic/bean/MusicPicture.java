/*
 * Serializable model whose totalData list holds Data entries with int count and favorite plus
 * string id, img, name, uid and vid.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 内容:儿歌插图
 */
public class MusicPicture implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public List<Data> totalData;

	public class Data implements Serializable {
		
		private static final long serialVersionUID = 1L;
		/**
		 * Unlike the other fields, count is private, so outside code can set it only through the
		 * constructor.
		 */
		private int count;
		public int favorite;
		public String  id;
		public String  img;
		public String  name;
		public String  uid;
		public String  vid;

		public Data(int count, int favorite, String  id, String  img,
				String  name, String  uid, String  vid) {
			super();
			this.count = count;
			this.favorite = favorite;
			this.id = id;
			this.img = img;
			this.name = name;
			this.uid = uid;
			this.vid = vid;
		}
	}
}
