/*
 * Fills the Bundle a player screen reads: setVodParams starts one with the playback keys, and
 * putPlayList adds the list and the clicked position to a bundle the caller already holds.
 */
package com.ixnolia.bruinkidmusic.utils;

import android.os.Bundle;

import com.android.ruitong.javaBean.Hotdata2;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播参数：打包成 PlayActivity 读取的 "data" bundle（键同 play/VodActivity）。
 */
public class LetvParamsUtils {

	public static Bundle setVodParams(String uuid, String vuid, String checkCode,
			String payname, String userkey, boolean pano) {
		Bundle bundle = new Bundle();
		bundle.putInt("playMode", 10000);
		bundle.putString("uuid", uuid);
		bundle.putString("vuid", vuid);
		bundle.putString("checkCode", checkCode);
		bundle.putString("payname", payname);
		bundle.putString("userkey", userkey);
		bundle.putBoolean("pano", pano);
		bundle.putBoolean("hasSkin", false);
		return bundle;
	}

	/**
	 * 播放列表：每项的 uid 是视频的 video_unique，index 为点击的位置。
	 */
	public static void putPlayList(Bundle bundle, List<HomeMusic.Data> data, int index) {
		ArrayList<Hotdata2> list = new ArrayList<Hotdata2>();
		for (HomeMusic.Data d : data) {
			Hotdata2 item = new Hotdata2(d.vid, d.uid, d.name, d.img, "");
			item.id = d.id;
			list.add(item);
		}
		// ArrayList is Serializable, as putSerializable needs; an empty data list still stores an
		// empty list, and index is not checked against its size.
		bundle.putSerializable("mData", list);
		bundle.putInt("index", index);
	}
}
