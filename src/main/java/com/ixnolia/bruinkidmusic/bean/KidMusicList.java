/*
 * Same shape as HomeRecommend: a totalData list of Data entries holding count, id, img and name as
 * strings.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:儿歌分类
 */
public class KidMusicList {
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
