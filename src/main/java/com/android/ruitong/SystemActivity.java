/*
 * Settings screen with two saved toggles, a rest timer offering 15, 30, 45 or 60 minutes, a
 * version check, an about page and logout. Toggle and timer states persist through CacheUtils
 * under "but1", "but2", "btnRelax" and "releaseTime", and onCreate restores them into the views.
 * Every timer change goes through setTimerOption, which stores the minutes and flag, calls
 * MyApplication.scheduleRest and updates the four option images. checkVersion fetches the latest
 * version on a worker thread and posts message 6 to updateHandler, which compares it with the
 * installed version name and either shows a toast or opens the update dialog.
 */
package com.android.ruitong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.ruitong.activity.login.AboutUsActivity;
import com.android.ruitong.helper.FeedBackAnalyzeHelper;
import com.android.ruitong.helper.ServerFeedBack;
import com.android.ruitong.helper.ServerHelper;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.javaBean.VersionBean;
import com.android.ruitong.utils.CacheUtils;
import com.android.ruitong.utils.Constant;
import com.android.ruitong.view.CommonAlterDialog;
import com.dalbedor.utils.DialogUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置界面
 * 
 */
public class SystemActivity extends Activity 
{
	// 返回
	private ImageView backButton;
	// 高清模式
	private ToggleButton hdToggle;
	// 视频
	private ToggleButton videoToggle;
	
	//version
	private LinearLayout versionLayout;
	/**
	 * Shows the installed version name read in onCreate.
	 */
	private TextView versionText;
	// 关于我们
	private LinearLayout aboutLayout;
	// 注销
	private TextView logoutButton;
	/**
	 * Filled by the checkVersion worker thread from the server reply.
	 */
	private List<VersionBean> versionBeans;
	
	private ToggleButton relaxToggle;
	
	private ImageView option15Image;
	
	private ImageView option30Image;
	
	private ImageView option45Image;
	
	private ImageView option60Image;
	
	private ArrayList<ImageView> timeOptionImages;
	
	/**
	 * Holds the four timer options; shown only while the relax toggle is on.
	 */
	private LinearLayout timerLayout;
	
	
	/**
	 * Replaced from the server reply before message 6 is posted, so updateHandler always compares
	 * against the fetched value.
	 */
	String latestVersion = "2.3";
	/**
	 * Installed version name; stays empty if the lookup throws, and compareVersions then reads it
	 * as 0, so "" against "2.3" gives -1 and the update dialog opens.
	 */
	String currentVersion = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system);
		
		// 初始化控件
		aboutLayout = (LinearLayout)findViewById(R.id.dl_gy);		
		hdToggle = (ToggleButton)findViewById(R.id.sz_hd);	
		videoToggle = (ToggleButton)findViewById(R.id.sz_sp);
		
		versionLayout = (LinearLayout)findViewById(R.id.dl_version);
		versionText = (TextView) findViewById(R.id.dl_version_text_now);
		logoutButton = (TextView)findViewById(R.id.system_logout);	
		timerLayout = (LinearLayout)findViewById(R.id.s_time);
		// The logout button appears only if Constant.ISLOGIN is true when the screen is created.
		if (checkLogin()) {
			logoutButton.setVisibility(View.VISIBLE);
		}else {
			logoutButton.setVisibility(View.GONE);
		 } 
		
		option15Image = (ImageView)findViewById(R.id.system_img1);
		option30Image = (ImageView)findViewById(R.id.system_img2);
		option45Image = (ImageView)findViewById(R.id.system_img3);
		option60Image = (ImageView)findViewById(R.id.system_img4);
		
		timeOptionImages = new ArrayList<ImageView>();
		timeOptionImages.add(option15Image);
		timeOptionImages.add(option30Image);
		timeOptionImages.add(option45Image);
		timeOptionImages.add(option60Image);
		// 版本名
		try 
		{
			// The version lookup runs inside try, and a failure is swallowed, leaving
			// currentVersion empty.
			String pkName = getPackageName();  
		    currentVersion = (getPackageManager().getPackageInfo(  
		            pkName, 0)).versionName;
	    } catch (Exception e) 
	    {
	    }
		versionText.setText(currentVersion);
		//版本更新按钮
		versionLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				checkVersion();
			}
		});
		
		// Restores the saved state for this toggle; the state is written back on each click below.
		if(CacheUtils.getBoolean(getApplicationContext(), "but1") == true){
			hdToggle.setChecked(true);
		}
		hdToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A ToggleButton has already flipped its state when the click listener runs, so
				// isChecked is the new value to save.
				CacheUtils.setBoolean(getApplicationContext(), "but1", hdToggle.isChecked());
			}
		});
		
		if(CacheUtils.getBoolean(getApplicationContext(), "but2") == true){
			 videoToggle.setChecked(true);
		}
		videoToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CacheUtils.setBoolean(getApplicationContext(), "but2", videoToggle.isChecked());
			}
		});	

		aboutLayout.setOnClickListener(new  View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// 进入关于我们页面
				Intent intent = new Intent(SystemActivity.this,AboutUsActivity.class);
				// The page address travels to AboutUsActivity as the intent data.
				intent.setData(Uri.parse("http://ting.demoapp.example/Html/about.html"));
				startActivity(intent);
			}
		});
		
		// 返回
		backButton = (ImageView)findViewById(R.id.sz_fh);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 返回
				finish();
			}
		});
		
		// 注销
		logoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Logout happens only after the confirm dialog's commit: it clears the login
				// globals and cached values, then closes this screen.
				CommonDialogClickInc clickInc = new CommonDialogClickInc() {
					
					@Override
					public void onCommit() {
						Constant.ISLOGIN = false;
						Constant.ID = "";
						Constant.NAME = "";
						CacheUtils.setBoolean(getApplicationContext(), "idLog", false);	
						CacheUtils.setString(getApplicationContext(), "myicon","","yonghuming","","serverlogin", "","mynames","","myicon","");
						finish();
					}
				};
				new CommonAlterDialog(SystemActivity.this, "退出提示:", "是否退出?", clickInc).show();
			}
		});
		
		relaxToggle = (ToggleButton)findViewById(R.id.sz_xx);
		relaxToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// setTimerOption writes "btnRelax" again with the same value.
				CacheUtils.setBoolean(getApplicationContext(), "btnRelax", relaxToggle.isChecked());
				if (relaxToggle.isChecked()) {
					// Switching relax on selects 60 minutes by default; switching it off stores 0
					// minutes, unchecks every image and hides the options.
					setTimerOption(R.mipmap.minuts15_uncheck, 
							R.mipmap.minuts30_uncheck, 
							R.mipmap.minute45_uncheck, 
							R.mipmap.minuts60_check, 
							60, 
							true);
					timerLayout.setVisibility(View.VISIBLE);	
				}
					else{
						setTimerOption(R.mipmap.minuts15_uncheck, 
								R.mipmap.minuts30_uncheck, 
								R.mipmap.minute45_uncheck, 
								R.mipmap.minuts60_uncheck, 
								0, 
								false);
					timerLayout.setVisibility(View.GONE);
				}
			}
		});
		// Restores a saved timer, and each restore runs setTimerOption, so scheduleRest is called
		// every time the screen opens. A stored value other than 15, 30, 45 or 60 matches no case,
		// so the images keep their layout images and scheduleRest is not called.
		if (CacheUtils.getBoolean(getApplicationContext(), "btnRelax")) {
			relaxToggle.setChecked(true);
			timerLayout.setVisibility(View.VISIBLE);
			int time = CacheUtils.getInt(getApplicationContext(), "releaseTime");
			switch (time) {
			case 15:
				setTimerOption(R.mipmap.minuts15_check, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_uncheck, 
						15, 
						true);
				break;
			case 30:
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_check, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_uncheck, 
						30, 
						true);				
				break;
			case 45:
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_check, 
						R.mipmap.minuts60_uncheck, 
						45, 
						true);				
				break;
			case 60:
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_check, 
						60, 
						true);				
				break;
			}
		}else {
			setTimerOption(R.mipmap.minuts15_uncheck, 
					R.mipmap.minuts30_uncheck, 
					R.mipmap.minute45_uncheck, 
					R.mipmap.minuts60_uncheck, 
					0, 
					false);			
			timerLayout.setVisibility(View.GONE);
		}
		
		// Each option image selects its own minutes, marks only its own image as checked, and
		// through setTimerOption also turns relax on.
		option15Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setTimerOption(R.mipmap.minuts15_check, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_uncheck, 
						15, 
						true);				
			}
		});
		
		option30Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_check, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_uncheck, 
						30, 
						true);							
			}
		});
		
		option45Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_check, 
						R.mipmap.minuts60_uncheck, 
						45, 
						true);					
			}
		});
		
		option60Image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setTimerOption(R.mipmap.minuts15_uncheck, 
						R.mipmap.minuts30_uncheck, 
						R.mipmap.minute45_uncheck, 
						R.mipmap.minuts60_check, 
						60, 
						true);					
			}
		});
				
	}
	
	/**
	 * 是否登录
	 */
	public boolean checkLogin() {
		return Constant.ISLOGIN;
	}
	
	/**
	 * Stores the minutes and relax flag before calling MyApplication.scheduleRest, syncs the
	 * toggle, then swaps in the four given image resources in order from 15 to 60.
	 */
	private void setTimerOption(int option15,int option30,int option45,int option60,int timeOption,boolean relaxOption) {	
		CacheUtils.setInt(getApplicationContext(), "releaseTime", timeOption);
		relaxToggle.setChecked(relaxOption);
		CacheUtils.setBoolean(getApplicationContext(), "btnRelax", relaxOption);
		MyApplication.scheduleRest(getApplicationContext());
		option15Image.setImageResource(option15);
		option30Image.setImageResource(option30);
		option45Image.setImageResource(option45);
		option60Image.setImageResource(option60);
	}
	
	/**
	 * Only status 1 with a parsed list posts message 6. A different status, an empty list (get(0)
	 * throws) or any exception is swallowed and posts nothing, so the tap shows no feedback.
	 */
	protected void checkVersion() {
		Thread versionThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ServerFeedBack serverFeedBack = ServerHelper.getInstance().versionEntry();
					if (serverFeedBack.getStatus() == 1) {
						versionBeans = FeedBackAnalyzeHelper.getInstance().getVersionBean(serverFeedBack);
						Log.e("getVersionBean", versionBeans.get(0).getandroid());
						latestVersion = versionBeans.get(0).getandroid();
						updateHandler.sendEmptyMessage(6);						
					} 
					
				} catch (Exception e) {
				}
			}
		});
		versionThread.start();
	}
	
	private Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				// Both version names are compared part by part as whole numbers. An equal or newer installed
				// version shows a toast; otherwise the update dialog opens.
				int compare = compareVersions(currentVersion, latestVersion);
				// 最新版本
				Log.e("indexmedia_album", "fdsgdfhgdfh===+++"+latestVersion);
				if (compare >= 0)
					Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
				else { 
					// Whenever an update is found, "initimes" is set to today's date in yyyy-MM-dd
					// form, and it is written only when it differs from the stored value.
					String initimes = CacheUtils.getString(getApplicationContext(), "initimes");
					String todayDate = getTodayDate();
					if (!initimes.equals(todayDate)) {//如果不相等,说明和上次不是同一天，则更新initimes
						CacheUtils.setString(getApplicationContext(), "initimes", todayDate);
					}
					
					// Shows the update dialog only when the installed version is older.
					makesureToDelete();
				}			
				break;
			}
		}
	};
	/**
	 * Formats the current time as yyyy-MM-dd in the default time zone; java.sql.Date is used here
	 * only as a java.util.Date.
	 */
	private String getTodayDate() {
        // 格式化当前日期
        final long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todatDate = sdf.format(date);
        return todatDate;
	}
	/**
	 * Compares dotted version names part by part; missing or non-numeric parts count as 0.
	 */
	static int compareVersions(String first, String second) {
		// String.valueOf turns null into "null", whose part reads as 0, so null input never throws
		// here.
		String[] a = String.valueOf(first).trim().split("\\.");
		String[] b = String.valueOf(second).trim().split("\\.");
		// Example: "2.10" against "2.3" gives 2 = 2, then 10 > 3, so the result is 1; "2.3"
		// against "2.3.0" pads the missing part with 0 and returns 0.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long x = i < a.length ? versionPart(a[i]) : 0;
			long y = i < b.length ? versionPart(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
	private static long versionPart(String part) {
		long n = 0;
		for (char c : part.trim().toCharArray()) {
			// Reads only leading digits, so "3beta" gives 3 and "beta" gives 0. Reading stops once
			// n passes 100000000, so at most ten digits are used and n * 10 stays well inside
			// long.
			if (c < '0' || c > '9' || n > 100000000L) break;
			n = n * 10 + (c - '0');
		}
		return n;
	}
	public void makesureToDelete() {
		// The positive button only dismisses the dialog; the negative one opens the download page
		// in a viewer through ACTION_VIEW.
		final AlertDialog dialog = DialogUtils.builderSimpleDialog(this, "系统提醒", "儿歌应用有新更新啦",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							dialog.dismiss();
						} else if (which == DialogInterface.BUTTON_NEGATIVE) {
							Uri uri = Uri
									.parse("http://ting.demoapp.example/download.php");
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(intent);
						}
					}
				}, new String[] { "以后再说", "现在更新" });
		// Back and outside taps cannot close the dialog, so the user must pick one of the two
		// buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

}
