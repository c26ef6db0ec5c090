/*
 * Displays network images through the universal-image-loader singleton with one shared option set
 * that caches in memory and on disk; showImageWithTag adds a per-view check that skips a reload
 * when the view already holds that url.
 */
package com.dalbedor.utils.imgeloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 网络图片加载（universal-image-loader，由MyApplication初始化）
 */
public class ImageLoadUtils {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	private ImageLoader imageLoader;

	public ImageLoadUtils(Context context) {
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 把url的图片显示到imageView
	 */
	public void showImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, OPTIONS);
	}

	/**
	 * 同showImage，但imageView的tag已是该url时不再重新加载（列表复用时避免闪烁）
	 */
	public void showImageWithTag(String url, ImageView imageView) {
		// A null url never matches, so it is always passed on to the loader and clears the tag.
		if (url != null && url.equals(imageView.getTag())) {
			return;
		}
		imageView.setTag(url);
		showImage(url, imageView);
	}
}
