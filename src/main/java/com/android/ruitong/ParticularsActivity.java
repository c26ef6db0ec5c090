/*
 * Shows the signed-in user's name and avatar from the values cached under "mynames" and "myicon",
 * lets the user replace the avatar, and clears the cached login when the profile row is tapped.
 * Tapping the avatar opens the image picker, and onGetImg receives the chosen file and uploads it
 * on a worker thread under a key built from the current time. When the upload succeeds, saveAvatar
 * sends the object's address to the server on a second thread. The icon address the server returns
 * goes into avatarUrl and reaches the main thread through handler, which displays and caches it.
 * objectKey and avatarUrl are shared between these threads.
 */
package com.android.ruitong;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.dalbedor.base.BaseGetImageFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvivia.OSSHelper;

import java.io.File;

/**
 * 个人详情界面
 * 
 */
public class ParticularsActivity extends Activity implements View.OnClickListener, BaseGetImageFragment.GetImgInterface {
	// 控件
	private ImageView backButton;
	// 头像
	private RoundedImageView avatarView;
	// 用户名
	private TextView nameView;
	private LinearLayout profileLayout;
	
	/**
	 * Millisecond timestamp placed in the upload key; onGetImg refreshes it before each upload.
	 */
	Long uploadTime = System.currentTimeMillis();
	
	/**
	 * Key of the last uploaded avatar object; the upload thread writes it under the activity lock,
	 * and saveAvatar reads it once.
	 */
	String objectKey = "";
	
	/**
	 * Icon address returned by the server; set on the request thread before message 0 is posted,
	 * then read by the handler on the main thread.
	 */
	String avatarUrl = "";
	
	// 默认头像
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .showImageOnFail(R.drawable.icon_user_default)
    .showImageForEmptyUri(R.drawable.icon_user_default)
    .bitmapConfig(Bitmap.Config.RGB_565)
    .build();

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_particulars);
		
		backButton = (ImageView)findViewById(R.id.bb_fh);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 返回
				finish();
			}
		});
		
		initViews();
		
	}



	private void initViews() {
		
		this.avatarView = (RoundedImageView) findViewById(R.id.iv_myicons);
		this.avatarView.setOnClickListener(this);
		// 退出登录
		this.profileLayout = (LinearLayout) findViewById(R.id.tu_dl);
	
		this.profileLayout.setOnClickListener(this);
		// 设置用户名
		nameView = (TextView) findViewById(R.id.bb_nc);
		
		// Any exception while reading the cached name or loading the cached avatar is swallowed,
		// so the views keep their layout defaults.
		try {
			nameView.setText(CacheUtils.getString(getApplicationContext(), "mynames"));

			// 加载图片
			ImageLoader.getInstance().displayImage(CacheUtils.getString(getApplicationContext(), "myicon"), this.avatarView,displayOptions);
		} catch (Exception e) {
		}
	
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.iv_myicons:
			// 修改头像			
			BaseGetImageFragment.show(this, this, true);
			break;
		case R.id.tu_dl:	
			// Logout clears the in-memory login globals, then the cached credentials, login flag
			// and profile values, and then opens MainActivity.
			Constant.ID = "";
			Constant.NAME = "";
			Constant.ISLOGIN = false;
			// 清空本地登录信息
			CacheUtils.setString(getApplicationContext(),"password","");
			CacheUtils.setString(getApplicationContext(),"yonghuming","");
			CacheUtils.setBoolean(getApplicationContext(), "idLog", false);
			CacheUtils.setString(getApplicationContext(), "serverlogin", "");
			CacheUtils.setString(getApplicationContext(), "mynames", "");
			CacheUtils.setString(getApplicationContext(), "myicon", "");
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * Required by GetImgInterface; nothing happens here.
	 */
	@Override
	public void onGetDefaultImg() {
		
	}

	@Override
	public void onGetImg(final File file) {
		if (file != null) {
			uploadTime = System.currentTimeMillis();
			
			// Example: a pick at time 1234 ms gives the key gsjicon/1234/icon.jpg.
			final String key = String.format("gsjicon/%s/icon.jpg", uploadTime, 12);
			Thread uploadThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Only a successful upload leads to saving the avatar; a failed upload posts
					// no message, so the user sees no toast.
					if (OSSHelper.getInstance().ossUpLoadFile("", "demoapp-img", "https://api.demoapp.example/aliyun_sts_php_sdk_2.1.6/aliyun.php", ParticularsActivity.this, file.getPath(), key)) {
						// 保存头像到服务器
						synchronized (ParticularsActivity.this) {
							objectKey = key;
							saveAvatar();
						}
					}
				}
			});
			uploadThread.start();
		}
	}
	
	private void saveAvatar(){
		// Copy taken so the request thread uses this call's key even if objectKey changes later.
		final String key = objectKey;
		Thread requestThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The server gets the full object address built from the key; status 1 counts
					// as success.
					ServerFeedBack serverFeedBack = ServerHelper.getInstance().updateavatarEntry("http://demoapp-img.oss.example/"+key);
					if (serverFeedBack.getStatus() == 1) {
						// The data must be an array whose first object has an "icon" string; an
						// empty array or a missing field throws, and the catch below posts message
						// 1.
						JsonArray entries=serverFeedBack.getData().getAsJsonArray();
						if(entries.size() >= 0){
							JsonObject data=entries.get(0).getAsJsonObject();
							avatarUrl = data.get("icon").getAsString();
							handler.sendEmptyMessage(0);
						}
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(1);
				}
			}
		});
		requestThread.start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there. The worker thread posts
	 * message 0 after avatarUrl is set, or message 1 when saving the avatar fails.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Shows the new avatar and caches its address, which initViews reads on the next
			// visit.
			case 0:
				// 加载图片
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView,displayOptions);
				// 保存头像到本地
				CacheUtils.setString(getApplicationContext(), "myicon", avatarUrl);
				break;
			case 1:
				Toast.makeText(getApplicationContext(), "头像保存失败", Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
	};

}
