/*
 * Drives an endlessly looping image pager from a list of Notice items. getCount reports a huge
 * page count. instantiateItem maps each page back onto the list, inflates an ImageView, starts its
 * image load and adds it to the container.
 */
package com.android.ruitong.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Notice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapters extends PagerAdapter {

	private Activity activity = null;
	List<Notice> notices = new ArrayList<Notice>();

	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	public HomePagerAdapters(Activity nact) {
		activity = nact;
	}

	public void setDataList(List<Notice> list) {
		notices = list;
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, and any items give Integer.MAX_VALUE so the pager can keep
		// scrolling.
		return notices.size() > 0 ? Integer.MAX_VALUE : notices.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Wraps the page onto the list: with 3 notices, page 7 shows notice 1.
		position = position % notices.size();
		ImageView iv = (ImageView) (ImageView) View.inflate(activity,
				R.layout.image_item, null);
		ImageLoader.getInstance().displayImage(notices.get(position).getimg(),
				iv, options);
		container.addView(iv);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are matched by identity because instantiateItem returns the view itself as the
		// key.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
