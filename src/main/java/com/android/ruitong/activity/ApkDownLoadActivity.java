/*
 * Shows a screen of recommended apps and their downloads, hosted in a `LoadingFragment` while the
 * `TwoBranchView` switch stays hidden. On creation it places the fragment, then starts a worker
 * thread that POSTs to the app-list endpoint and parses the JSON "data" array into `Apk` objects.
 * The worker reports success or failure to the base class's `baseHandler` with message codes built
 * from string hash codes. The `onLoadingSuccess` override hands the list to the fragment.
 * Swipe-layout and download-task callbacks are forwarded to the fragment, and `onDestroy` pauses
 * all of its download tasks before the activity goes away.
 */
package com.android.ruitong.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.android.ruitong.boutiqueapplication.DownloadTask;
import com.android.ruitong.boutiqueapplication.LoadingFragment;
import com.android.ruitong.boutiqueapplication.Res;
import com.android.ruitong.boutiqueapplication.TwoBranchView;
import com.android.ruitong.javaBean.Apk;
import com.dalbedor.base.BaseFragmentActivity;
import com.dalbedor.utils.HttpUtils;
import com.dalbedor.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApkDownLoadActivity extends BaseFragmentActivity  implements TwoBranchView.twoBranchInterface{
	/**
	 * Hidden at start; `closePreOpenSwipLayout` still checks which branch it has selected.
	 */
	TwoBranchView twoBranchView;
	LoadingFragment loadingFragment;

	ImageView backIcon;
	List<Apk> apkList = new ArrayList<Apk>();
	/**
	 * Host and port pieces used to build OSS URLs with `buildOssUrl`.
	 */
	String serverHost = "203.0.113.10";
	String serverPort = "80";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_download);
        this.setTopTitle("精品应用");
		// find the twoBranchView
        twoBranchView = (TwoBranchView) findViewById(R.id.twoBranchView);
	    twoBranchView.setVisibility(View.GONE);
	 
		// get view to replace for Fragment
		loadingFragment = new LoadingFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.layout_fragment, loadingFragment);
		transaction.commit();
		backIcon = (ImageView)findViewById(R.id.iv_blak_play);
		backIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// `apkList` stays empty until the worker thread replaces it.
		loadApkList();
		Res.getInstance(ApkDownLoadActivity.this);

    }
    @Override
	public void onLeftBtnClick() {
		// Puts the same fragment instance back into the container.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.layout_fragment, loadingFragment);
		transaction.commit();
		
	}
	@Override
	public void onRightBtnClick() {
	
	}
	/**
	 * 在后台线程加载应用列表
	 */

	private void loadApkList() {

		// The progress display is shown before the thread starts, and the worker's finally block
		// dismisses it after both success and failure.
		ShowTimeOutLoading(getString(R.string.opt_going), 20, false, false);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// get the content from server
				try {
					apkList = listAppInfoss();

					// The code is the hash of a fixed string, so the receiving handler must
					// compare against the hash of the same string.
					baseHandler.sendEmptyMessage("LOADING_SUCCESE".hashCode());
				} catch (Exception e) {
					// The caught exception travels in `obj` so the handler can report it.
					Message message = new Message();
					message.what = "LOADING_EXCEPTION".hashCode();
					message.obj = e;
					baseHandler.sendMessage(message);

				} finally {
					DismisLoading();
				}
			}
		}).start();

	}
	/**
	 * Returns an empty list when the response is empty, when "data" is missing or JSON null, or
	 * when parsing fails; an exception from `sentPost` itself propagates to the caller.
	 */
	public List<Apk> listAppInfoss() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("apptype", "1"));
		String reString = HttpUtils.getInstance().sentPost(
				"http://ting.example/index.php?s=/admin/app/hotapp",
				params);
		if (!StringUtils.isEmpty(reString)) {
			try {
				// Logs a fixed marker, not the response body.
				Log.e("ApkDownLoad", "appType======resultString");
				JsonObject root = new JsonParser().parse(reString)
						.getAsJsonObject();
				if (root.has("data") && !root.get("data").isJsonNull()) {

					JsonArray dataList = root.get("data").getAsJsonArray();
					List<Apk> list = new ArrayList<Apk>();
					for (int i = 0; i < dataList.size(); i++) {
						// Each element must be a JSON object; a non-object element throws, and the
						// catch below then makes the whole result an empty list.
						list.add(new Apk(dataList.get(i).getAsJsonObject()));
					}
					return list;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return new ArrayList<Apk>();
	}
	private String buildOssUrl(String ip, String port, String split) {

		return String.format("http://%s:%s/oss/front/%s", ip, port, split);
	}
	@Override
	protected void onLoadingSuccess() {
		loadingFragment.updateApkInfo(apkList);
		super.onLoadingSuccess();
		
	}
	public void closePreOpenSwipLayout(int currentOpenSwipeLayoutPosition) {
		// Forwards only while the left branch is selected.
		if (twoBranchView.isLeftSelected()) {

			loadingFragment
					.closePreOpenSwipLayout(currentOpenSwipeLayoutPosition);

		}

	}
	public void updateLoadingItemView(DownloadTask task) {

		loadingFragment.updateLoadingItemView(task);
	}
	@Override
	protected void onDestroy() {
		
		ShowTimeOutLoading("正在暂停所有下载任务,请稍候...", 20, false, false);
		try {
	
			// A failure here is printed, and the finally block dismisses the progress display
			// either way.
			loadingFragment.pauseAllLoadingTask();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			DismisLoading();
		}

		// Parses each app's date after replacing "T" with a space; the first malformed date throws
		// `ParseException`, which ends the loop and is printed.
		try {
			for (int i = 0; i < apkList.size(); i++) {
				long id = apkList.get(i).getId();
				// 获得服务器时间
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// java的simpleDateFormat 的数据格式是yyyy-MM-dd HH:mm:ss
				// 所以要把日期字符串中的字母T去掉
				Date date = simpleDateFormat.parse(apkList.get(i).getDate()
						.replace("T", " "));
				
				long dateTime = date.getTime();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Called last, after the downloads have been paused and the dates processed.
		super.onDestroy();
	}
}
