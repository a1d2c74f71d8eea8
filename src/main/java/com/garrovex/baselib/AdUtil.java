package com.garrovex.baselib;

import android.webkit.WebView;

/**
 * In-house ads: plain pages shipped in the app's assets, so no network is needed.
 */
public class AdUtil {

	public static void loadInHouseAd(WebView webView, int adNo) {
		webView.loadUrl("file:///android_asset/ads/inhouse" + adNo + ".html");
	}
}
