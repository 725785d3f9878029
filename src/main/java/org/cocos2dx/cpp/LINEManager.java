/*
 * A singleton that shares text through LINE by opening a share URL with the message appended.
 * Failure is reported to native code through a JNI callback.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

public class LINEManager {
	// 定義
	public static final int kRequestCodeSendLINE   = 300;
	//LINE URLスキーム
	private final String   kLINEURLScheme;
	//コンストラクタ
	private LINEManager() {
		// The message is concatenated as given, with no URL encoding applied here.
		kLINEURLScheme = "https://line.me/R/share?text=";
	}
	//インスタンス取得
	private static LINEManager instance = new LINEManager();
	//インスタンス取得
	static public LINEManager getInstance() {
		return LINEManager.instance;
	}
	// LINEで送信
	public boolean SendTextToLINE(final Activity activity, final String message) {
	    try {
	    	// Request code 300 sets this share apart from mail (100) and SMS (200) requests. true
	    	// only means the activity started without throwing, not that sharing finished.
	    	activity.startActivityForResult(Intent.parseUri(this.kLINEURLScheme + message, Intent.URI_INTENT_SCHEME), kRequestCodeSendLINE);
	    	return true;
	    }
	    catch (Exception e) {
			// LINEに失敗した
			this.SendTextToLINECallback( FriendinvitationResult.getInstance().getResultCodeUnknownError() );
	    }
		return false;
	}
	//---------------------------------------------------
	// コールバック
	//---------------------------------------------------
	synchronized public void SendTextToLINECallback(final int result_code) {
		// コールバック
		this.MessageToLINEResultCallbackJNI( result_code );
	}

	//---------------------------------------------------
	// Java to Cpp Interface
	//---------------------------------------------------
	private native void MessageToLINEResultCallbackJNI(final int result_code);

}
