/*
 * Shows a fixed web page in a WebView with JavaScript turned on. onCreateView inflates and sets up
 * the view once, caches it, and detaches it from any old parent before returning it. Link clicks
 * are loaded back into the same WebView, and the click handlers here do nothing.
 */
package com.android.ruitong.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.ruitong.R;
import com.dalbedor.base.BaseFragment;

public class MoreFragment extends BaseFragment implements View.OnClickListener {

	private View rootView = null;
	private WebView webView;
	private WebSettings webSettings;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			
			if (rootView == null) {
				rootView = inflater.inflate(R.layout.main_tab4_fragment, null);
				
				// Setup failures are printed and swallowed, so the tab still shows its layout
				// without the page.
				try {
					initWebView(rootView);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} 
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			return rootView;

	}

	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.webviews);
		Uri uri = Uri.parse("http://h5.example/h5/7af49302-0226-9d48-e1b6-a377905d03f6.html");
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        webView.setWebViewClient(new WebViewClient(){
        	@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // Keep navigation inside this WebView
        	 	view.loadUrl(url);
         	   return false;
            }

        	@Override
        	public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        	}
        	
        });
        // The page load starts only after the client is set, so navigation from the first page
        // already goes through it.
        webView.loadUrl(uri.toString());
		
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	class NoOpClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// NOOP
		}
	}
	
}
