/*
 * Shows the shop page in a WebView and decides where each link goes. The WebViewClient keeps links
 * on the shop's own domain inside the view unless they contain "shangcheng". Those links, and
 * links to any other host, go to an external app through ACTION_VIEW. Downloads are handed to an
 * external viewer the same way.
 */
package com.android.ruitong.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ruitong.R;
import com.dalbedor.base.BaseActivity;

/**
 *商城
 */
public class ShangchengActivity extends BaseActivity {
	WebView webView;
	private WebSettings webSettings;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangcheng);
		webView = (WebView) findViewById(R.id.shangcheng_activity);
		Uri url = Uri.parse("https://weidian.com/item.html?itemID=2041632575");
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则WebView必须设置支持Javascript
		webSettings.setBuiltInZoomControls(true); // 如果页面上具有放大缩小的图标，则应该把这项设置为true
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置网页内容默认缩放比例
		webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
		webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);
		webView.setDownloadListener(new BrowserDownloadListener());//添加支持下载功能
		webSettings.setDisplayZoomControls(false);//隐藏放大缩小图标
		webView.setWebViewClient(new WebViewClient(){//此处一定要有这个，不要用会打开系统默认浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Every branch returns true, so the WebView never follows a link by itself; only
				// the loadUrl call below keeps navigation inside the view.
				if(url.indexOf("mall.example")!=-1){
					//说明是要加载的网页不是其他的
					if(url.indexOf("shangcheng")!=-1){
						// A shop-domain URL that also contains "shangcheng" leaves the app, while
						// one without it reloads here.
						Intent intent = new  Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);			
						intent.setData(content_url);
						startActivity(intent);
					}else{
						view.loadUrl(url);
					}
					return true;
				}else{
					// Any other host or scheme is offered to the system as a view intent.
					Intent intent = new  Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);			
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// no installed app handles this link; stay on the current page
					}
					return true;
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// Loaded last so the first page already uses the settings, client and download listener
		// set above.
		webView.loadUrl(url.toString());//载入H5

	}

	//以下完成下载功能
	private class BrowserDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String contentDisposition, String mimetype,
									long contentLength) {

			// The app does not save downloads itself: the URL goes to the system as a view intent,
			// and the MIME type and length are ignored.
			Uri uri = Uri.parse(url);

			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

}
