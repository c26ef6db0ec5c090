/*
 * Shows the follow-and-growth screen and routes taps on its rows. The feedback row opens a
 * one-button dialog, the comment row opens the app's store listing, and the shop row starts
 * ShangchengActivity. The WeChat row launches that app only when isWeixinAvilible finds it
 * installed, and a separate row copies a fixed number to the clipboard on long press. The activity
 * is the click listener for every tapped row, so onClick dispatches on the view id.
 */
package com.android.ruitong.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.android.ruitong.R;
import com.android.ruitong.inteface.CommonDialogClickInc;
import com.android.ruitong.view.CommonAlterDialogWithoutTitle;
import com.dalbedor.base.BaseActivity;
import com.dalbedor.utils.ToastUtils;

import java.util.List;

/**
 * 关注成长
 */
public class GroupUpActivity extends BaseActivity implements View.OnClickListener{
	/** 用户反馈对话框 */
	CommonAlterDialogWithoutTitle dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_up);
		setTopTitle("关注成长");
		
		// Each row must exist in activity_group_up; a missing id makes findViewById return null,
		// and the setOnClickListener calls below then throw.
		LinearLayout activity_groupup_layout_feedback = (LinearLayout) findViewById(R.id.activity_groupup_layout_feedback);
		LinearLayout activity_groupup_layout_tuijian = (LinearLayout) findViewById(R.id.activity_groupup_layout_tuijian);
		LinearLayout activity_groupup_layout_comment = (LinearLayout) findViewById(R.id.activity_groupup_layout_comment);
		LinearLayout activity_groupup_layout_shop = (LinearLayout) findViewById(R.id.activity_groupup_layout_shop);
		
		LinearLayout weixinggonzh = (LinearLayout) findViewById(R.id.weixingognzonghao);
		LinearLayout chananfuzhi = (LinearLayout) findViewById(R.id.chananfuzhi);
	
		activity_groupup_layout_feedback.setOnClickListener(this);
		activity_groupup_layout_tuijian.setOnClickListener(this);
		activity_groupup_layout_comment.setOnClickListener(this);
		activity_groupup_layout_shop.setOnClickListener(this);
		weixinggonzh.setOnClickListener(this);
		// 长按复制号码
		chananfuzhi.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Puts the fixed text on the system clipboard as plain text labelled "Label", then
				// confirms with a toast.
				ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", "123456789");
				cmb.setPrimaryClip(clip);
				ToastUtils.show(GroupUpActivity.this, "复制成功");
				return false;
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_groupup_layout_feedback:
			//用户反馈
			dialog =  new CommonAlterDialogWithoutTitle(this, "如果您在使用过程中发现任何问题、意见和建议，可联系示例客服，或者加入问题反馈群，感谢您的支持！", new CommonDialogClickInc() {
				
				@Override
				public void onCommit() {
					dialog.cancel();
				}
			});
			dialog.show();
			break;
		case R.id.activity_groupup_layout_comment:
			Intent intent = new Intent();        
            intent.setAction("android.intent.action.VIEW");  
            // The market scheme is served by whatever store app is installed; with none,
            // startActivity throws ActivityNotFoundException, which is caught below and shown as a
            // toast.
            Uri content_url = Uri.parse("market://details?id=com.android.ruitong");   
            intent.setData(content_url);  
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(GroupUpActivity.this, "未找到应用市场");
            }
			break;
		case R.id.weixingognzonghao:
			//微信
			if(isWeixinAvilible(this)){
				Intent weixinIntent = new Intent();
				// The explicit component targets the app's launcher activity, and ACTION_MAIN with
				// CATEGORY_LAUNCHER makes this a normal launch. FLAG_ACTIVITY_NEW_TASK opens it in
				// its own task.
				ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				weixinIntent.setAction(Intent.ACTION_MAIN);
				weixinIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				weixinIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				weixinIntent.setComponent(cmp);
				startActivity(weixinIntent);
			}
			break;
		case R.id.activity_groupup_layout_shop:
			startActivity(new Intent(this,ShangchengActivity.class));
			break;
		default:
			break;
		}
	}
	
	private void createMessageHandler() {
		
	}
	/**
	 * Scans every installed package for the exact name com.tencent.mm. A null list or no match
	 * returns false, and flags 0 asks only for basic PackageInfo.
	 */
	public static boolean isWeixinAvilible(Context context) {  
		  
		PackageManager pm = context.getPackageManager();  
		  
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);  
		  
		if(pinfo != null){  
		for(int i = 0; i < pinfo.size(); i++){  
		String pn = pinfo.get(i).packageName;  
		if(pn.equals("com.tencent.mm")){  
		return true;  
		  }  
		}  
		  }  
		  
		 return false;  
		}
}
