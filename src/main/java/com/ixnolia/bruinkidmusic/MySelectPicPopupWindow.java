/*
 * Builds a popup list over a dark translucent backdrop from either of two lists: HomeMusic.Data or
 * MusicPicture.Data. Each constructor fills only its own list field and picks the adapter that
 * reads that field. The other field stays null, so which constructor ran decides both what the
 * rows show and whether a row tap does anything. Tapping a row's image dismisses the popup and
 * sends the caller's Handler a message whose what is REFRESHSSSSSSSSS and whose arg1 is the row
 * position. Tapping the backdrop above pop_layout also dismisses it.
 */
package com.ixnolia.bruinkidmusic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ruitong.R;
import com.lidroid.xutils.BitmapUtils;
import com.ixnolia.bruinkidmusic.bean.HomeMusic;
import com.ixnolia.bruinkidmusic.bean.MusicPicture;
import com.android.ruitong.collect.db.DBActivityUtils;
import com.ixnolia.bruinkidmusic.utils.DensityUtil;
import com.ixnolia.bruinkidmusic.video.VODActivity;

import java.util.List;

public class MySelectPicPopupWindow extends PopupWindow {

	/**
	 * Root view inflated from alert_dialog; the touch listener reads pop_layout's position from
	 * it.
	 */
	private View mMenuView;
	private Activity context;
	private RelativeLayout pop_layout; // 关闭的布局
	private ListView lv_pop; // 列表
	/**
	 * Set only by the HomeMusic constructor; MyOnItemClickListener checks it for null to tell
	 * which constructor ran.
	 */
	List<HomeMusic.Data> dataP;
	/**
	 * The what code the receiving Handler must match; with arg1 it tells the caller which row's
	 * image was tapped.
	 */
	private static final int REFRESHSSSSSSSSS = 4;
	/**
	 * Set only by the MusicPicture constructor and read only by MyPopAdapters.
	 */
	private List<MusicPicture.Data> totalData;
	/**
	 * Supplied by the caller and used by both adapters' image clicks, so it must not be null.
	 */
	private Handler handler;
	private BitmapUtils bitmapUtils;
	/**
	 * 以 HomeMusic 列表构造的 PopupWindow
	 * 
	 * @param context
	 * @param itemsOnClick
	 */
	@SuppressLint("InflateParams")
	public MySelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,List<HomeMusic.Data> dataP,Handler handler) {
		// The HomeMusic variant: a width of 140 dp converted to pixels through DensityUtil, full
		// height, and a backdrop with alpha 0x88.
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context= context;
		this.handler=handler;
		this.dataP =dataP;
		bitmapUtils =new BitmapUtils(context);
		pop_layout =(RelativeLayout) mMenuView.findViewById(R.id.pop_layout);
		lv_pop = (ListView) mMenuView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new MyPopAdapter());
		lv_pop.setOnItemClickListener(new MyOnItemClickListener());
		pop_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySelectPicPopupWindow.this.dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(DensityUtil.dip2px(context, 140));
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x88000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is relative to the parent and event.getY to mMenuView. If pop_layout
				// starts at 300 px, a release at y = 120 dismisses the popup, while one at y = 400
				// falls inside the list area and does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returns true in every case, so mMenuView consumes all touches that reach it, not
				// only the dismissing release.
				return true;
			}
		});
	}
	/**
	 * 以 MusicPicture 列表构造的 PopupWindow
	 * 
	 * @param context
	 * @param itemsOnClick
	 */
	@SuppressLint("InflateParams")
	public MySelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,List<MusicPicture.Data> totalDataq,int p,Handler handler) {
		// The MusicPicture variant: content width instead of 140 dp, and a darker backdrop with
		// alpha 0xb0 instead of 0x88. The int p argument is not read here.
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		this.context= context;
		this.handler=handler;
		this.totalData =totalDataq;
		bitmapUtils =new BitmapUtils(context);
		pop_layout =(RelativeLayout) mMenuView.findViewById(R.id.pop_layout);
		lv_pop = (ListView) mMenuView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new MyPopAdapters());
		lv_pop.setOnItemClickListener(new MyOnItemClickListener());
		pop_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySelectPicPopupWindow.this.dismiss();
			}
		});
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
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
	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// dataP is null when the MusicPicture constructor was used, so in that case a row tap
			// does nothing here. The insert passes uid before vid, the reverse of the grid
			// screens' order.
			if(dataP !=null){
				Intent intent = new Intent(context,
						VODActivity.class);
				String uid = dataP.get(position).uid;
				String vid = dataP.get(position).vid;
				String name = dataP.get(position).name;
				DBActivityUtils dba = new DBActivityUtils(
						context);
				dba.testCreateDB(null);
				dba.testInsert(null, uid, vid, name, dataP.get(position).img);
				}
		}
		
	}
	class MyPopAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Throws NullPointerException if this adapter is used with a null dataP; only the
			// HomeMusic constructor installs it.
			return dataP.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are looked up by position in dataP, not through getItem or getItemId, so these
			// placeholders are never relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodle hodle =null;
			// A new row is inflated only when the ListView offers no recycled view; otherwise the
			// holder stored in its tag gives the two child views without another findViewById.
			if(convertView == null){
				convertView = View.inflate(context, R.layout.ppw_item, null);
				hodle =new ViewHodle();
				hodle.iv_pop_item =(ImageView) convertView.findViewById(R.id.iv_pop_item);
				hodle.tv_pop_item =(TextView) convertView.findViewById(R.id.tv_pop_item);
				convertView.setTag(hodle);
			}else{
				hodle =(ViewHodle) convertView.getTag();
			}
			// The listener is attached again on every bind so that its captured position matches
			// the row being shown, not the row this view last showed.
			hodle.iv_pop_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					MySelectPicPopupWindow.this.dismiss();
					Log.e("AAA", "发消息");
					// Dismissing first means the caller handles the message with the popup already
					// gone; arg1 carries the row index, for example 2 for the third row.
					Message msg =handler.obtainMessage();
					msg.what = REFRESHSSSSSSSSS;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			// Image and text are reset on every bind so a recycled row never keeps the previous
			// row's content.
			bitmapUtils.display(hodle.iv_pop_item, dataP.get(position).img);
			hodle.tv_pop_item.setText(dataP.get(position).name);
			return convertView;
		}
		
	}
	class MyPopAdapters extends BaseAdapter{

		@Override
		public int getCount() {
			// Same contract as MyPopAdapter, but over totalData, which only the MusicPicture
			// constructor sets.
			return totalData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHodle hodle =null;
			if(convertView == null){
				convertView = View.inflate(context, R.layout.ppw_item, null);
				hodle =new ViewHodle();
				hodle.iv_pop_item =(ImageView) convertView.findViewById(R.id.iv_pop_item);
				hodle.tv_pop_item =(TextView) convertView.findViewById(R.id.tv_pop_item);
				convertView.setTag(hodle);
			}else{
				hodle =(ViewHodle) convertView.getTag();
			}
			// Sends the same message as the HomeMusic adapter, so the Handler cannot tell from
			// what which list the position refers to; it must know which constructor it used.
			hodle.iv_pop_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MySelectPicPopupWindow.this.dismiss();
					Log.e("AAA", "发消息");
					Message msg =handler.obtainMessage();
					msg.what = REFRESHSSSSSSSSS;
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			});
			bitmapUtils.display(hodle.iv_pop_item, totalData.get(position).img);
			hodle.tv_pop_item.setText(totalData.get(position).name);
			return convertView;
		}
		
	}
	/**
	 * Caches a row's image and text views in its tag so both adapters can reuse recycled rows.
	 */
	static class ViewHodle{
		public ImageView iv_pop_item;
		public TextView tv_pop_item;
	}

}
