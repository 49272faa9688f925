/*
 * Shows one WebItemInfo page in a WebView, with a progress dialog until loading finishes. onCreate
 * reads the item from the intent, sets the title bar and raises isLoading. After that, each
 * onResume shows the dialog and rebuilds the WebView through InitWeb, while onPause, onDestroy and
 * onPageFinished stop the dialog. Relative item URLs are joined to the root_site address.
 */
package com.elvono.house.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvono.commonUtil.MyLog;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

public class WebItemInfoActivity extends Activity{
	public static String TAG = "WebItemInfoActivity";

	Context context = null;
	WebItemInfo detailInfo = null;
	WebView mWebView; 

	/**
	 * Set only when extras were present, so onResume does nothing if onCreate found no data; it is
	 * never reset, so every resume reloads the page.
	 */
	private boolean isLoading =false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		
		Intent t = getIntent();//get the intent from the other config
		Bundle data=t.getExtras();
		if(data == null) {
			MyLog.v(TAG, "data == null");
		}else {
			detailInfo = (WebItemInfo)data.getSerializable("web_item_info");
			// The title bar's back listener finishes the activity; the second listener does
			// nothing.
			CommenTitleView.updateTitle(this, new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			}, detailInfo.getTitle() , false, new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
			
			context = this;
			isLoading =true;
		}		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        ProgressDiaglog.stopProgressDialog();  		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(isLoading ) {
			try {
				// A failure to show the dialog is only logged, and the page still loads.
				ProgressDiaglog.startProgressDialog(context);
				
			}catch(Exception x) {
				MyLog.v(TAG, "http_callback_load_demo,exception:" + x.getMessage());
			}
			InitWeb();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
        ProgressDiaglog.stopProgressDialog();  		
	}
	
	private void InitWeb() {
		mWebView = (WebView) findViewById(R.id.item_webview);

		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setSupportZoom(false);
		// enable javascript
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// try to load cache at first		
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		

		mWebView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from following links clicked in the page, and
			// nothing else handles them, so the first loaded page stays shown.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ProgressDiaglog.stopProgressDialog();  	
			}
		});

		String url = "file:///android_asset/demo.html";
		String web_site = RequestUrlConstValue.GetUrl(context, "root_site");
		// Drops one trailing slash so the join below does not double it: site "S/" and item "/p"
		// give "S/p".
		if(web_site.charAt( web_site.length()-1 ) == '/' ) {
			web_site = web_site.substring(0, web_site.length()-1 );
		}
		// Any URL containing "http" anywhere is used as is; other values are treated as paths
		// under the root site.
		if(!detailInfo.getUrl().contains("http")) {
			url = web_site + detailInfo.getUrl();
		}else {
			url = detailInfo.getUrl();
		}
		
		MyLog.v(TAG, "url:" + url );
		mWebView.loadUrl(url);
		
	}	
	
}
