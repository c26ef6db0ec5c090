package com.android.ruitong.webview;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ruitong.R;
import com.dalbedor.base.BaseActivity;

/**
 * 广告/活动网页: shows the page of the intent's data Uri, titled by the "title" extra.
 */
public class AdvertisementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertisement);
		String title = getIntent().getStringExtra("title");
		setTopTitle(title == null ? "" : title);

		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// links open in this page, not in a browser
		webView.setWebViewClient(new WebViewClient());
		Uri url = getIntent().getData();
		if (url != null) {
			webView.loadUrl(url.toString());
		}
	}
}
