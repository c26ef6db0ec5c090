// Stand-in for xUtils 2's BitmapUtils (display and its config calls), handing on to
// universal-image-loader 1.9.5. A uri is an http(s) url or a local file path.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class BitmapUtils {

	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	private boolean diskCacheEnabled = true;
	private Animation animation;

	public BitmapUtils(Context context) {
		ImageLoader loader = ImageLoader.getInstance();
		// Unlike xUtils, which has its own loader and caches, this stub draws on UIL's global
		// ImageLoader and sets it up with UIL's default configuration if nothing has yet; UIL then
		// ignores any later init call.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
	}

	public void configDefaultImageLoadAnimation(Animation animation) {
		this.animation = animation;
	}

	public void configDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void display(ImageView container, String uri) {
		if (uri != null && uri.startsWith("/"))
			uri = "file://" + uri;
		final Animation anim = animation;
		DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(bitmapConfig)
				.cacheInMemory(true).cacheOnDisk(diskCacheEnabled).displayer(new BitmapDisplayer() {
					@Override
					public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
						imageAware.setImageBitmap(bitmap);
						View view = imageAware.getWrappedView();
						if (anim != null && view != null)
							view.startAnimation(anim);
					}
				}).build();
		ImageLoader.getInstance().displayImage(uri, container, options);
	}
}
