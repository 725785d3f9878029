/*
 * Thin bridge from game code to the metaps analytics SDK. The static trackEvent and trackPurchase
 * calls forward straight to Analytics. The eager singleton supplies the app ID from UserString and
 * a debug flag read from native code.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import com.metaps.analytics.Analytics;

public class MetapsManager {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static MetapsManager instance = new MetapsManager();

	public static MetapsManager getInstance() {
		return instance;
	}

	private native int getDebugMode();

	public String getAppId() {
		UserString userString = UserString.getInstance();
		return userString.getUserString(
				UserString.eStringIndex.nMetapsAppId);
	}

	public boolean getDebugEnable() {
		int debug_mode = getDebugMode();
		boolean enable = false;
		// Only an exact 1 from native code enables debug; 0, 2 or a negative value all give false.
		if (debug_mode == 1) {
			enable = true;
		}
		Log.d("MetapsManager.java", "getDebugEnable : " + String.valueOf(enable));
		return enable;
	}

	/**
	 * コンストラクタ
	 */
	private MetapsManager() {
	}

	/**
	 * セット
	 * @param category Category
	 * @param action Action
	 */
	public static void trackEvent(String category, String action) {
		Analytics.trackEvent(category ,action);
		Log.d("MetapsManager.java", "trackEvent : " + category + " / " + action);
	}

	/**
	 * セット
	 * @param category Category
	 * @param action Action
	 * @param value Value
     */
	public static void trackEvent(String category, String action, int value) {

		Analytics.trackEvent(category ,action, value);
		Log.d("MetapsManager.java", "trackEvent : " + category + " / " + action + value);
	}

	/**
	 * パーチェス
	 * @param product_id
	 * @param currency
	 * @param value
     */
	public static void trackPurchase(String product_id, String currency, double value) {

		// Analytics takes the amount before the currency, so the last two arguments are swapped
		// here; unlike trackEvent, nothing is logged.
		Analytics.trackPurchase(product_id, value, currency);
	}
}
