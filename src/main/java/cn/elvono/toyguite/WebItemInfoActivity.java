/*
 * Shows one WebItemInfo, received as the "detail_info" extra, in a WebView under a title bar whose
 * two buttons both close the screen. onCreate stores the item and sets context, then InitWeb
 * resolves the item's URL against the "root_site" setting and loads it while a progress dialog
 * runs. The dialog is closed when the page finishes or fails, on pause or destroy, or by a
 * 30-second delayed message. LoadBaiduGate and the HTTP callback get a gate address from shared
 * preferences, a network request or a fixed fallback, and each path ends in InitWeb.
 */
package cn.elvono.toyguite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
	public static String TAG ="WebItemInfoActivity";
	WebView  mWebView;
	Context  context = null;
	WebItemInfo detailInfo =null;
	FinalHttp fianl_http=new FinalHttp();
	/**
	 * Expects a reply of the form key=value. With exactly two parts, the value is loaded and
	 * cached under STRING_KEY_BAIDU_GATE_URL so later LoadBaiduGate calls skip the request. For
	 * example, "gate=abc" yields "abc", while "a=b=c" or a reply with no '=' falls back to the
	 * fixed address, as does a failed request.
	 */
	AjaxCallBack<String> http_baidu_url_callback =new AjaxCallBack<String>() {
		@Override
		public void onLoading(long count, long current) {
		}
		@Override
		public void onSuccess(String t) {
			MyLog.v(TAG, "http_adv_callback(),onSuccess>>>>TIME:"+ Utils.GetTime());
			String[] ret = t.split("=");
			if(ret.length == 2)
			{
				MyLog.v(TAG, "GATE:"+ret[1]);
				InitWeb(ret[1]);
				SharedPreferences sp = context.getSharedPreferences("XXXXX_TOY_GUITE", 0);
				SharedPreferences.Editor editor = sp.edit();
				//用putString的方法保存数据  
				editor.putString("STRING_KEY_BAIDU_GATE_URL",ret[1]);
				//提交当前数据   　
                editor.commit();  
			}else{
				InitWeb("http://gate.baidu.com/tc?bd_page_type=1&src=");			
			}
		}
		@Override
		public void onStart() {
			MyLog.v(TAG, "http_adv_callback(),onStart>>>>TIME:"+ Utils.GetTime());
		}
		@Override
		public void onFailure(Throwable t, String strMsg) {
			MyLog.v(TAG, "http_adv_callback(),onFailure>>>>TIME:"+Utils.GetTime());
			InitWeb("http://gate.baidu.com/tc?bd_page_type=1&src=");
		}
	};
	
	private boolean isLoading = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity_layout);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		// Without extras, no page is loaded and context stays null.
		if(data ==null)
		{
			MyLog.v(TAG, "data == null");
		}else{
		
			detailInfo =(WebItemInfo) data.getSerializable("detail_info");
			
			CommenTitleView.updateTitle(this, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebItemInfoActivity.this.finish();
				}
			}, detailInfo.getTitle(),
			true, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WebItemInfoActivity.this.finish();
				}
			});
			// Must be set before InitWeb, which passes it to RequestUrlConstValue.GetUrl.
			context =this;
			isLoading =true;
			InitWeb(null);
			// The WebViewClient callbacks, the delayed handler message, onPause or onDestroy stop
			// this dialog.
			ProgressDiaglog.startProgressDialog(context);
		}
	}
	
	/**
	 * Addresses containing "file" or "http" load directly. Otherwise the cached gate value is
	 * used, and it is fetched over HTTP through http_baidu_url_callback only when the stored value
	 * is the default "none".
	 */
	void LoadBaiduGate()
	{
		if((detailInfo.getUrl().contains("file")== true)||(detailInfo.getUrl().contains("http")==true) )
		{
			InitWeb(null);
		}else{
			SharedPreferences sp = getSharedPreferences("XXXXX_TOY_GUITE", 0);
			String value = sp.getString("STRING_KEY_BAIDU_GATE_URL", "none");
			MyLog.v(TAG, "LoadBaiduGate(),STRING_KEY_BAIDU_GATE_URL:"+value);
			if(value =="none" || (value.equals("none") == true))
			{
				final String baidu_gate_url = RequestUrlConstValue.GetUrl(context, "dinary_baidu_gate");
				fianl_http.get(baidu_gate_url, http_baidu_url_callback);
			}else{
				InitWeb(value);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also stopped here, so the dialog is not left showing after the activity ends.
		ProgressDiaglog.stopProgressDialog();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		ProgressDiaglog.stopProgressDialog();
	}
	
	
	/**
	 * Configures the WebView on every call, then chooses the item's address and loads it.
	 */
	private void InitWeb(String baidu_gate)
	{
		isLoading =false;
		mWebView = (WebView)findViewById(R.id.item_webview);
		
		mWebView.requestFocus();
		
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		// 设置支持缩放
		mWebView.getSettings().setSupportZoom(true);

		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	
		// 开启JavaScript支持
		mWebView.getSettings().setJavaScriptEnabled(true);
		
		// Cached content is used whenever present, even if stale, and the network is used only
		// when nothing is cached.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				MyLog.v(TAG, "shouldOverrideUrlLoading ");
				// Keeps followed links inside this WebView.
				view.loadUrl(url);
				return false;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				MyLog.v(TAG, "onReceivedSslError ");
				// Cancelling means a page with a certificate error is not loaded.
				handler.cancel();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				MyLog.v(TAG, "onPageStarted ");
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				MyLog.v(TAG, "onReceivedError ");
				ProgressDiaglog.stopProgressDialog();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				MyLog.v(TAG, "onPageFinished ");
				ProgressDiaglog.stopProgressDialog();
			}
			public void onProgressChanged(WebView view, int progress) 
			{
				MyLog.v(TAG,"onProgressChanged ");
				if(progress ==100)
				{
					ProgressDiaglog.stopProgressDialog();
				}
			}
		});
		// Message 1, sent below with a 30000 ms delay, stops the dialog if no page callback has
		// already done so.
		Handler handle = new Handler()
		{
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ProgressDiaglog.stopProgressDialog();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		// Page loaded when the item's URL is null or empty.
		String url ="file:///android_asset/demo_1.html";
		if( (detailInfo.getUrl() != null) && detailInfo.getUrl().length() != 0 )
		{
			String web_site = RequestUrlConstValue.GetUrl(context,"root_site");
			if(detailInfo.getUrl().contains("http")== false )
			{
				if(web_site.charAt(web_site.length() -1) == '/')
				{
					web_site =web_site.substring(0,web_site.length()-1);
				}
				if(detailInfo.getUrl().contains("file")== false )
				{
					url =web_site+detailInfo.getUrl();
				}else{
					url =detailInfo.getUrl();
				}
			}else{
				url =detailInfo.getUrl();
			}
		}
		MyLog.v(TAG,"url:"+url);
		mWebView.loadUrl(url);
		handle.sendEmptyMessageDelayed(1, 30000);  // 30 second
	}

}
