/*
 * Shows a list of Hotdata2 entries, each an icon and a title, in a popup over a translucent dark
 * background, and reports the entry the user picks to a Handler the caller supplies. Each
 * constructor inflates R.layout.alert_dialog, binds the list to one of two adapters, and sets
 * size, focus, animation and background. The constructors differ only in adapter class, popup
 * width and background alpha. Tapping an entry's icon dismisses the popup and sends a message with
 * what 4 and arg1 set to the row position. Tapping pop_layout, or releasing a touch above its top
 * edge, only dismisses the popup. The list passed in is held by reference and is read again on
 * every getView.
 */
package com.android.ruitong.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.android.ruitong.javaBean.Hotdata2;
import com.lidroid.xutils.BitmapUtils;
import com.android.ruitong.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MySelectPicPopupWindow extends PopupWindow{
	private  View rootView;
	private Activity activity;
	private RelativeLayout popLayout;
	private ListView listView;
	/**
	 * The constructor replaces this with its argument, and the adapters read size and rows from it
	 * on every call. An empty list shows no rows, and a null one throws in getCount.
	 */
	private List<Hotdata2> items = new ArrayList<Hotdata2>();
	/**
	 * Value of Message.what (4) sent to the caller's handler when an icon is tapped; the receiving
	 * handler has to switch on this number to see selections.
	 */
	private static final int MESSAGE_SELECT = 0x04;
	private BitmapUtils bitmapUtils;
	private Handler handler;
	/**
	 * Shared by both adapters: images are cached in memory and on disk and decoded as RGB_565,
	 * which takes two bytes per pixel instead of the four of ARGB_8888 and has no alpha channel.
	 */
	DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			// 设置下载的图片是否缓存在内存中
			.cacheInMemory(true)

			// 设置下载的图片是否缓存在SD卡中
			.cacheOnDisk(true)

			.bitmapConfig(Bitmap.Config.RGB_565).build();
	// 设置成RGB565,普遍不透明的图片都是这种模式
	// 构造对象
	public MySelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, List<Hotdata2> items,int a,Handler handler) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the root's layout_ attributes in alert_dialog are not
		// applied; the popup's own width and height set below decide its size.
		rootView = inflater.inflate(R.layout.alert_dialog, null);
		activity = context;
		this.handler = handler;
		this.items = items;
		popLayout = (RelativeLayout) rootView.findViewById(R.id.pop_layout);
		listView = (ListView) rootView.findViewById(R.id.lv_pop);
		PicAdapter adapter = new PicAdapter();
		listView.setAdapter(adapter);
		// Row clicks are ignored on purpose here; a selection is reported only through the icon
		// click listener set in getView.
		listView.setOnItemClickListener(new NoOpItemClickListener());
		popLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A tap on pop_layout that no child handles closes the popup without sending any
				// message to the handler.
				dismiss();
			}
		});
		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(this.rootView);
		// 设置弹出窗体的宽和高
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Full height lets the root view reach above pop_layout, and touches released in that area
		// are handled by the touch listener below.
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// getTop is pop_layout's offset inside rootView, and event.getY is also measured
				// in rootView, so both share an origin. Example: with the list starting at 300 px,
				// a release at y 120 dismisses the popup and a release at 450 does not.
				int height = rootView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true for ACTION_DOWN keeps the later move and up events of the gesture
				// coming to this listener, and the ACTION_UP check above depends on that.
				return true;
			}
		});
	}
	
	
	/**
	 * Same setup as the constructor above, with three differences. It uses PicAdapterWide. Its
	 * width is DensityUtil.dip2px(context, 140.0F) instead of wrap-content. Its background alpha
	 * is 0x88 (136 of 255, about 53%) instead of 0xb0 (176, about 69%).
	 */
	public MySelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, List<Hotdata2> items,Handler handler) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.alert_dialog, null);
		activity = context;
		this.handler = handler;
		this.items = items;
		popLayout = (RelativeLayout) rootView.findViewById(R.id.pop_layout);
		listView = (ListView) rootView.findViewById(R.id.lv_pop);
		PicAdapterWide adapter = new PicAdapterWide();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NoOpItemClickListener());
		popLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		/* 设置弹出窗口特征 */
		// 设置视图
		this.setContentView(this.rootView);
		// 设置弹出窗体的宽和高
		this.setWidth(DensityUtil.dip2px(context, 140.0F));
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);

		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x88000000);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = rootView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	
	/**
	 * Installed by both constructors, so tapping a row outside its icon has no effect.
	 */
	class NoOpItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}
	
	
	/**
	 * Adapter for the first constructor: one ppw_item row per entry in items, with row views
	 * recycled through PicItemViewHolder. getItem returns null and getItemId returns 0 for every
	 * position, so a row can't be looked up through the adapter.
	 */
	class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	PicItemViewHolder holder;
            // A recycled view already carries its holder as tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.ppw_item, null);
                holder = new PicItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_pop_item);
                holder.title = (TextView) convertView.findViewById(R.id.tv_pop_item);
                convertView.setTag(holder);
            }
            else {
                holder = (PicItemViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind, recycled views included, so the captured
            // position matches the row shown now and not the one the view was first made for.
            holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The popup closes before the message goes out, and only the row index travels
					// in arg1, not the Hotdata2 entry itself.
					dismiss();
					Log.e("AAA", "发消息");
					Message msg = handler.obtainMessage();
					msg.what = MESSAGE_SELECT;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
            // Loads the entry's geticon() value as an image URI into the icon with the shared
            // cache options, then sets the title from gettitle().
            ImageLoader.getInstance().displayImage(items.get(position).geticon(), holder.icon,imageOptions);
              holder.title.setText(items.get(position).gettitle());
            return convertView;
        }
    }
	
	/**
	 * Same row binding and icon message as PicAdapter; only the fixed-width constructor uses it.
	 */
	class PicAdapterWide extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	PicItemViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.ppw_item, null);
                holder = new PicItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_pop_item);
                holder.title = (TextView) convertView.findViewById(R.id.tv_pop_item);
                convertView.setTag(holder);
            }
            else {
                holder = (PicItemViewHolder) convertView.getTag();
            }
            holder.icon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismiss();
					Log.e("AAA", "发消息");
					Message msg = handler.obtainMessage();
					msg.what = MESSAGE_SELECT;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
            ImageLoader.getInstance().displayImage(items.get(position).geticon(), holder.icon,imageOptions);
              holder.title.setText(items.get(position).gettitle());
            return convertView;
        }
    }
	
	/**
	 * Holds the two child views of a ppw_item row and is stored as the row's tag.
	 */
	static class PicItemViewHolder {
        public ImageView icon;
        public TextView title;
    }

}
