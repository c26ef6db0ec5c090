/*
 * Adapter that shows every HomeMusic.Data entry of the given list as a grid cell with an image and
 * a name. Its BitmapUtils keeps a disk cache and decodes ARGB_4444 bitmaps with a 500 ms fade-in.
 * getView reuses recycled cells through a holder kept in the view tag.
 */
package com.ixnolia.bruinkidmusic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.BitmapUtils;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;

import java.util.List;

/**
 * 内容:适配器
 */
public class MyAdapter extends BaseAdapter {
	
	/**
	 * Held by reference, so the grid follows the caller's list, and getCount returns its full size
	 * with no cap.
	 */
	List<HomeMusic.Data> data;
	private Context context;
	private BitmapUtils bitmapUtils;
	
	public MyAdapter(List<HomeMusic.Data> data,Activity activity) {

		this.data = data;
		this.context = activity;
		
		bitmapUtils = new BitmapUtils(activity);
		// 设置磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true);
		// 指定Bitmap的质量
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		// 图片淡入效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(500L);
		bitmapUtils.configDefaultImageLoadAnimation(alphaAnimation);
	}
	

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.mgvhomehot_item, null);
			hodler=new ViewHodler();
			hodler.iv_mgvhomehot=(ImageView) convertView.findViewById(R.id.iv_mgvhomehot);
			hodler.tv_mgvhomehot=(TextView) convertView.findViewById(R.id.tv_mgvhomehot);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodler) convertView.getTag();
		}
		
		// The image comes from img, where HotRecommendGridAdapter uses posimg. Image and name are
		// set on every call because a recycled cell still shows its previous entry.
		bitmapUtils.display(hodler.iv_mgvhomehot,data.get(position).img);
		hodler.tv_mgvhomehot.setText(data.get(position).name);
		return convertView;
	}
	static class ViewHodler{
		ImageView iv_mgvhomehot;
		TextView tv_mgvhomehot;
	}

}
