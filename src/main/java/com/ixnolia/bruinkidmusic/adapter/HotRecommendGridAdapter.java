/*
 * Adapter that shows at most the first four HomeMusic.Data entries of a list as grid cells, each
 * with an image and a name. The constructor sets up one BitmapUtils that decodes RGB_565 bitmaps
 * and fades them in. getView reuses recycled cells through a holder kept in the view tag. It then
 * loads each entry's posimg into the image and its name into the text.
 */
package com.ixnolia.bruinkidmusic.adapter;

import android.app.Activity;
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

public class HotRecommendGridAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * The list is held by reference, not copied, so later changes by the caller appear when the
	 * grid redraws.
	 */
	List<HomeMusic.Data> data;
	private BitmapUtils bitmapUtils;
	
	public HotRecommendGridAdapter(Activity activity, List<HomeMusic.Data> data) {
		super();
		this.activity = activity;
		this.data = data;
		bitmapUtils = new BitmapUtils(activity);
		// 指定Bitmap的质量
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// 图片淡入效果
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setDuration(500);
		bitmapUtils.configDefaultImageLoadAnimation(alphaAnimation);
	}
	@Override
	public int getCount() {
		int cout;
		// Caps the cell count at four: a list of 7 entries gives 4 cells, a list of 2 gives 2, and
		// an empty list gives 0.
		if (data.size()>=4) {
			cout = 4;
		}else {
			cout=data.size();
		}
		return cout;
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
		ViewHodlerP hodler;
		if (convertView==null) {
			convertView=View.inflate(activity, R.layout.mgvhomehot_home_item, null);
			hodler=new ViewHodlerP();
			hodler.iv_mgvhomehot=(ImageView) convertView.findViewById(R.id.iv_mgvhomehot);
			hodler.tv_mgvhomehot=(TextView) convertView.findViewById(R.id.tv_mgvhomehot);
			convertView.setTag(hodler);
		}else {
			hodler=(ViewHodlerP) convertView.getTag();
		}
		
		// This adapter uses posimg, while MyAdapter shows img.
		bitmapUtils.display(hodler.iv_mgvhomehot,data.get(position).posimg);
		hodler.tv_mgvhomehot.setText(data.get(position).name);
		return convertView;
	}
	static class ViewHodlerP{
		ImageView iv_mgvhomehot;
		TextView tv_mgvhomehot;
	}
}
