/*
 * Shows a web page whose address comes from the launching intent's data URI. The page loads in a
 * zoomable WebView that keeps later link clicks inside the same view.
 */
package com.android.ruitong.activity.login;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.android.ruitong.R;
import com.dalbedor.base.BaseActivity;

public class AboutUsActivity extends BaseActivity{
	WebView webView;
	private WebSettings webSettings;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setTopTitle("关于我们");
		
        // The launching intent must carry a data URI, because its string form is loaded below.
        Uri url = getIntent().getData();

        webView = (WebView) findViewById(R.id.webviews);
        //设置webview可接收javascript
        webView.getSettings().setJavaScriptEnabled(true);
        //设置可触控，可显示缩小按钮和放大按钮
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        // Wide viewport together with overview mode makes the page fit the screen width when it
        // first loads.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url.toString());
        // Loading the clicked URL into the same view and returning true keeps navigation inside
        // this WebView instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
	}
	@Override
	
	protected void onPause() {
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
