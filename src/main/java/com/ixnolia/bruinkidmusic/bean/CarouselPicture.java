/*
 * Model whose totalData list holds flat Data records. Each record has separate erge_, huiben_ and
 * zhuanji fields beside a shared id, type, img, weburl and appurl. Its only behavior is the Data
 * constructor, which copies each argument into the field of the same name.
 */
package com.ixnolia.bruinkidmusic.bean;

import java.util.List;

/**
 * 内容:实现 轮播图
 */
public class CarouselPicture {
	public List<Data> totalData;
	/**
	 * Data is an inner, non-static class, so code outside CarouselPicture must create it through
	 * an enclosing instance, as outer.new Data(...).
	 */
	public class Data {
		public String appurl;
		public String  erge_id;
		public String  erge_name;
		public String  erge_uid;
		public String  erge_vid;
		public String  huiben_id;
		public String  huiben_name;
		public String  huiben_uid;
		public String  huiben_vid;
		public int  id;
		public String  img;
		public int type;
		public String  weburl;
		public String  zhuanjicount;
		public String  zhuanjidesc;
		public int zhuanjiid;
		public String  zhuanjiimg;
		public String  zhuanjiname;

		/**
		 * The parameters put zhuanjiid before zhuanjicount, which is the reverse of the field
		 * order, so callers must follow the parameter list.
		 */
		public Data(String appurl, String  erge_id, String  erge_name,
				String  erge_uid, String  erge_vid, String  huiben_id,
				String  huiben_name, String  huiben_uid, String  huiben_vid,
				int id, String  img, int type, String  weburl,
				int zhuanjiid, String  zhuanjicount,
				String  zhuanjidesc, String  zhuanjiimg,
				String  zhuanjiname) {
			super();
			this.appurl = appurl;
			this.erge_id = erge_id;
			this.erge_name = erge_name;
			this.erge_uid = erge_uid;
			this.erge_vid = erge_vid;
			this.huiben_id = huiben_id;
			this.huiben_name = huiben_name;
			this.huiben_uid = huiben_uid;
			this.huiben_vid = huiben_vid;
			this.id = id;
			this.img = img;
			this.type = type;
			this.weburl = weburl;
			this.zhuanjicount = zhuanjicount;
			this.zhuanjidesc = zhuanjidesc;
			this.zhuanjiid = zhuanjiid;
			this.zhuanjiimg = zhuanjiimg;
			this.zhuanjiname = zhuanjiname;
		}
	}
}
