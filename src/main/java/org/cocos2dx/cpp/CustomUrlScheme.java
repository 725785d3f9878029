/*
 * An eagerly created singleton that forwards a URL scheme and its query string to native code
 * through a JNI callback.
 */
package org.cocos2dx.cpp;

public class CustomUrlScheme {
	private static CustomUrlScheme instance = new CustomUrlScheme();

	public static CustomUrlScheme getInstance() {
		return CustomUrlScheme.instance; 
	}
	
	private CustomUrlScheme() {
		super();
	}
	
	/**
	 * @function urlSchemeEntry
	 * @description URLスキームとパラメータをネイティブ側へ渡す
	 * @param urlScheme : (String) URLスキーム 
	 * @param urlQuery : (String) URLパラメータ 
	 */
	synchronized public void urlSchemeEntry(String urlScheme, String urlQuery)
	{
		// synchronized on the singleton, so concurrent entries reach native code one at a time.
		urlSchemeCallback(urlScheme, urlQuery);
	}
    /**
     * urlScheme コールバック
     * @function urlSchemeCallback
	 * @param urlScheme : (String) URLスキーム 
	 * @param urlQuery : (String) URLパラメータ 
     */
	native private void urlSchemeCallback(String urlScheme, String urlQuery);
}
