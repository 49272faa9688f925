/*
 * Shows one item's web page in a WebView, taking the item from the "detail_info" Serializable
 * extra. onCreate only stores the item, sets the title bar, whose buttons both close the screen,
 * and raises isLoading. The page is loaded from onResume, which shows a progress dialog and calls
 * LoadBaiduGate. That method either loads directly or first gets a gate prefix, from shared
 * preferences or from a server request whose callback caches it. Every path ends in InitWeb, which
 * builds the final URL, clears isLoading and starts loading.
 */
package com.elvono.babybbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvono.commonUtil.MyLog;
import com.elvono.commonUtil.Utils;
import com.elvono.httputil.RequestUrlConstValue;
import com.elvono.uipackage.CommenTitleView;
import com.elvono.uipackage.ProgressDiaglog;
import com.gallania.activity.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class WebItemInfoActivity extends Activity {
	
	public static String TAG = "WebItemInfoActivity";
	WebView mWebView;
	Context context = null;
	WebItemInfo detailInfo = null;
	FinalHttp fianl_http = new FinalHttp();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data == null)
			MyLog.v(TAG, "data == null");
		else {
			detailInfo = (WebItemInfo)data.getSerializable("detail_info");
			CommenTitleView.updateTitle(this, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, detailInfo.getTitle(), 
			false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});			
			context = this;
			// Marks the page as not yet loaded so the first onResume starts loading; it stays
			// false when the extras are missing.
			isLoading = true;
		}
	}
	
	void LoadBaiduGate()
	{
		// Only absolute http pages are opened through the gate; local and site-relative pages load directly.
		if(detailInfo.getUrl().startsWith("file:") || !detailInfo.getUrl().contains("http"))
		{
			InitWeb(null);
			return;
		}
		
		// "none" is the default when no prefix has been stored, so the server is asked only until
		// one well-formed answer is cached.
		SharedPreferences user_sp = getSharedPreferences("XXXXX_TOY_GUITE", Context.MODE_PRIVATE);
		String value = user_sp.getString("STRING_KEY_BAIDU_GATE_URL", "none");
		MyLog.v(TAG, "LoadBaiduGate(),STRING_KEY_BAIDU_GATE_URL:"+value);
		if(value == "none" || value.equals("none"))
		{
			// The callback calls InitWeb, so nothing loads until the response arrives.
			String baidu_gate_url = RequestUrlConstValue.GetUrl(context, "dinary_baidu_gate");
			fianl_http.get(baidu_gate_url, http_baidu_url_callback);
		}
		else
		{
			InitWeb(value);
		}
	}
	
	AjaxCallBack<String> http_baidu_url_callback = new AjaxCallBack<String>() {		
		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_adv_callback(),onSuccess>>>>TIME:" + Utils.GetTime());
			// A response like "gate=P" splits into two parts, and P becomes the prefix and is
			// cached; any other shape, including a value containing "=", falls back to the fixed
			// default without caching.
			String[] ret = t.split("=");
			if(ret.length == 2)
			{
				MyLog.v(TAG, "GATE:"+ret[1]);
				InitWeb(ret[1]);
				SharedPreferences user_sp = context.getSharedPreferences("XXXXX_TOY_GUITE", Context.MODE_PRIVATE);
				SharedPreferences.Editor sharedata = user_sp.edit();
				sharedata.putString("STRING_KEY_BAIDU_GATE_URL", ret[1]);
				sharedata.commit();
			}
			else
			{
				InitWeb( "http://gate.baidu.com/tc?bd_page_type=1&src=");
			}
		}
		
		@Override
		public void onStart() {
			MyLog.v(TAG, "http_adv_callback(),onStart>>>>TIME:" + Utils.GetTime());
		}
		
		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_adv_callback(),onFailure>>>>TIME:" + Utils.GetTime());
			// A failure also uses the default prefix and leaves the preference unset, so a later
			// load asks again.
			InitWeb( "http://gate.baidu.com/tc?bd_page_type=1&src=");
		}
		@Override
		public void onLoading(long count, long current) {			
		}
	};

	/**
	 * True from onCreate until InitWeb runs, so resumes before then retry the load and later ones
	 * do not reload.
	 */
	private boolean isLoading = false;
	@Override
	public void onDestroy(){
		super.onDestroy();
		ProgressDiaglog.stopProgressDialog();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(isLoading)
		{
			try {
				ProgressDiaglog.startProgressDialog(context);
			} catch (Exception ex) {
				MyLog.v(TAG, "http_callback_load_demo,exception:" + ex.getMessage());
			}
			LoadBaiduGate();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ProgressDiaglog.stopProgressDialog();
	}
	
	private void InitWeb(String baidu_gate){
		isLoading = false;
		mWebView = (WebView)findViewById(R.id.item_webview);
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onReceivedSslError(WebView view,
				SslErrorHandler handler, SslError error) {
					// Reject pages whose certificate fails validation.
					handler.cancel();
				}
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Keep navigation inside this WebView.
					view.loadUrl(url);
					return true;
				}
		
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Closes the dialog shown in onResume once any page finishes, including pages
					// opened through shouldOverrideUrlLoading.
					ProgressDiaglog.stopProgressDialog();
				}
			});
	
		String url = "file:///android_asset/demo_1.html";
		if (detailInfo.getUrl() != null && detailInfo.getUrl().length() != 0) {
			String web_site = RequestUrlConstValue.GetUrl(context, "root_site");
			// URLs without "http" are site-relative or local; for relative ones a root site ending
			// in "/" loses that slash, so with a path "/news/1" the two join without a double
			// slash.
			if(!detailInfo.getUrl().contains("http"))
			{
				if(web_site.charAt(web_site.length()-1) == '/')
		        {
		        	web_site = web_site.substring(0, web_site.length()-1);
		        }
				if(!detailInfo.getUrl().contains("file"))
				{
					url = web_site + detailInfo.getUrl();
				}
				else{
					url = detailInfo.getUrl();
				}
			}
			else{
				// Absolute URLs are appended whole to the gate prefix.
				url = baidu_gate + detailInfo.getUrl();
			}
		}
		MyLog.v(TAG, "url:"+url);
		mWebView.loadUrl(url);                   
	}
}
