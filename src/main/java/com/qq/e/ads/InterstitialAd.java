/*
 * Runs an interstitial ad either by starting InterstitialAdActivity or as a PopupWindow over the
 * calling activity. The constructor creates the shared x instance only if the ad activity, the
 * browser activity and DownloadService all resolve. loadAd must run after that, since it builds
 * the WebView from that instance and registers handlers through its p().put. The instance,
 * WebView, listener and showing flag are static, so every InterstitialAd shares them. A second
 * show request is ignored until onBack, closePopupWindow or CloseAdListener clears showing.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.qq.e.comm.DownloadService;

public class InterstitialAd{
	
	/**
	 * Replaced each time a constructor passes all three checks; kept as it was when a check fails.
	 */
	private static x interstitialAdImpl ;
	private Context context;
	private static com.qq.e.comm.d webView ;
	static InterstitialAdListener listener;
	static boolean ready = false;
	/**
	 * Set before a display starts and reset on close or on any exception, so show and
	 * showAsPopupWindown cannot run twice at once.
	 */
	static boolean showing = false;
	/**
	 * Passed to the ad activity as the "apurl" extra and to the page's expandAd call.
	 */
	String apUrl;
	PopupWindow popupWindow;
	/**
	 * -1 equals SCREEN_ORIENTATION_UNSPECIFIED, so restoring before any popup has been shown
	 * leaves rotation free.
	 */
	int savedOrientation = -1;
	
	protected static x getAdInstance() {
		return interstitialAdImpl;
	}
	
	/**
	 * context 载入广告的activity对象
	 * AD_APPID 联盟中app对应的ID
	 * AD_POSID 广告位ID
	 */
	public InterstitialAd(Context context, String AD_APPID,String AD_POSID) {
		this.context = context;
		try{
			// Failures of type Error are only logged, so construction still goes on to the checks.
			if(com.qq.e.b.d.b)
			{
				com.qq.e.a.a.a();
				com.qq.e.a.a.a(context, AD_APPID);
				com.qq.e.a.a.a();
				com.qq.e.a.a.a("adinit", "inters");
			}
		}
		catch (Error e) {
			Log.e("gdt_mob_log",e.getMessage());
		}
		try{
	        		// One Intent is reused by changing its target class; each failed check returns
	        		// early with its own code.
	        		Intent adintent=new Intent();
	        		adintent.setClass(context, InterstitialAdActivity.class);
		       		//如果没有在manifest中注册
	        		if (context.getPackageManager()
	        				.resolveActivity(adintent,PackageManager.MATCH_DEFAULT_ONLY)== null) {
	        			com.qq.e.comm.a.a(307);
	        			return ;
	        		}
	        		else{
	        			adintent.setClass(context, GdtBrowserActivity.class);
	        			if (context.getPackageManager()
	        					.resolveActivity(adintent,PackageManager.MATCH_DEFAULT_ONLY)== null) {
	        				com.qq.e.comm.a.a(306);
	        				return ;
	        			}
	        			else {
	        				adintent.setClass(context, DownloadService.class);
	        				if(context.getPackageManager().resolveService(adintent, PackageManager.MATCH_DEFAULT_ONLY)==null){
	        					com.qq.e.comm.a.a(305);
	        					return ;
						}
					}
	        		}
				// The ad is always requested at a fixed 300 by 250 size.
				AdSize size = new AdSize(300,250,"inte");
				interstitialAdImpl = new x(context,size,AD_POSID);
				
		} catch (Exception e) {
			Log.e("gdt_mob_log",e.getMessage());
		}
	}
	/**
	 * 生成web页面WebView 在显示的时候直接添加这个web页面即可
	 */
	public void loadAd(){
		// A new WebView replaces the static one on each call, so only the latest load is shown.
		String htmlData = interstitialAdImpl.a(new AdRequest());
		webView = new com.qq.e.comm.d(interstitialAdImpl);	
		interstitialAdImpl.p().put("/receiveAdImg", new v(InterstitialAd.this));
		webView.loadDataWithBaseURL("http://e.qq.com/",htmlData , "text/html","utf-8",null);
	}
	
	/**
	 * 设置广告在播放状态的监听器
	 * */
	public void setAdListener (InterstitialAdListener listener) {
		InterstitialAd.listener = listener;
	}
	
	/**
	 * 返回已经加载了广告的webview，显示广告时可以直接将其添加到界面中
	 * */
	public static WebView getAdWebView(){

		return webView;
	}
	/**
	 * 广告关闭时调用，重置显示状态并通知监听器
	 */
	public static void onBack(){
		showing = false;
		if(listener!=null){
			listener.onBack();
		}
	}

	
	/**
	 * The context must be an Activity, otherwise the cast throws.
	 */
	public void closePopupWindow(){
		showing = false;
		Activity activity = (Activity) context;
		activity.setRequestedOrientation(savedOrientation);
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			activity.setRequestedOrientation(savedOrientation);
		}
	}
	
	/**
	 * 显示当前的广告
	 */
	public synchronized void show (){
		// If startActivity throws, showing is reset so a later call can try again.
		if(!showing){
			try {
				showing = true;
				Intent adintent=new Intent();
				adintent.setClass(context, InterstitialAdActivity.class);
				adintent.putExtra("apurl", apUrl);
				context.startActivity(adintent);
			} catch (Exception e) {
				showing = false;
				Log.e("gdt_mob_log",e.getMessage());
			}
			    
		}
		
	}

	
	public synchronized void showAsPopupWindown() {
		if(!showing){
			try{
				showing = true;
				popupWindow = new PopupWindow(context.getApplicationContext());
				popupWindow.setHeight(x.e);
				popupWindow.setWidth(x.d);
				popupWindow.setBackgroundDrawable(new ColorDrawable(0));
				WebView htmlView = getAdWebView() ;
				// The shared WebView may still be attached from an earlier display, and a view can
				// have only one parent, so it is detached first.
				if(htmlView.getParent()!=null){
					((ViewGroup)htmlView.getParent()).removeView(htmlView);
				}
				popupWindow.setContentView(htmlView);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setTouchable(true);
				popupWindow.setFocusable(false);
				Activity activity = (Activity)context;
				// Kept so closing can restore the activity's own setting.
				savedOrientation = activity.getRequestedOrientation();
				// 未指定方向时，按当前方向锁定，避免弹窗显示期间旋转
				if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
					activity = (Activity)context;
					WindowManager manager = activity.getWindowManager();
					// Example: landscape at ROTATION_270 gives REVERSE_LANDSCAPE, and portrait at
					// ROTATION_90 gives REVERSE_PORTRAIT; any other configuration leaves req at
					// -1, which stays unspecified.
					int rotation = manager.getDefaultDisplay().getRotation();
					int orientation = activity.getResources().getConfiguration().orientation;
					int req = -1;
					if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
						if (rotation == Surface.ROTATION_0
								|| rotation == Surface.ROTATION_90) {
							req = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
						} else {
							req = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
						}
					} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
						if (rotation == Surface.ROTATION_0
								|| rotation == Surface.ROTATION_270) {
							req = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
						} else {
							req = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
						}
					}
					activity.setRequestedOrientation(req);
				}
				popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				getAdWebView().loadUrl("javascript:GDTInterstitialAd.expandAd('"+apUrl+"');");
				// Registered after display with this instance and activity, so the handler can
				// undo exactly this popup.
				interstitialAdImpl.p().put("/closeInterstitialAd",new CloseAdListener(this, activity));
			}catch(Exception e){
				// Any failure, such as a context that is not an Activity or no WebView from loadAd
				// yet, resets showing.
				showing = false;
				Log.e("gdt_mob_log",e.getMessage());
			}
		}
	}
}
