/*
 * Singleton front for integer settings held in native code. getUserInt sends the enum's ordinal
 * across JNI, so native code must use the same order as eIntIndex. getDebugEnable asks native code
 * for the debug flag directly.
 */
package org.cocos2dx.cpp;

public class UserInt {

	/**
	 * IntIndex
	 */
	enum eIntIndex
	{
		nDebugEnable,
	};

	/**
	 * UserIntクラスのインスタンス
	 */
	private static UserInt instance = new UserInt();

	/**
	 * 外部クラスインスタンス化抑止用プライベートコンストラクタ
	 */
	private UserInt() {
		
	}

	/**
	 * クラスのインスタンスを返す
	 */
	public static UserInt getInstance() {
		return instance;
	}

	/**
	 * 数値を取得する
	 * 
	 * @return 取得した数値
	 */
	public int getUserInt(eIntIndex eIndex) {
		// Adding or reordering constants changes the ordinal that is sent, so both sides must
		// change together.
		return getUserIntBridge(eIndex.ordinal());
	}

	public boolean getDebugEnable() {
		return getDebugEnableBridge();
	}
	
    private native int getUserIntBridge(int eIndex);
    
	private native boolean getDebugEnableBridge();

}
