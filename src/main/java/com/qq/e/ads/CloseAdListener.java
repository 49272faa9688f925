/*
 * Ends a popup interstitial when its page triggers the "/closeInterstitialAd" handler: clears the
 * shared showing flag, restores the saved orientation, then dismisses the window.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

final class CloseAdListener implements com.qq.e.comm.n {
	private final Activity activity;
	final InterstitialAd ad;

	CloseAdListener(InterstitialAd ad, Activity activity) {
		this.ad = ad;
		this.activity = activity;
	}

	@Override
	public final void a(Uri uri, com.qq.e.comm.f handler, WebView webView) {
		InterstitialAd.showing = false;
		activity.setRequestedOrientation(ad.savedOrientation);
		ad.popupWindow.dismiss();
		ad.popupWindow = null;
	}
}
