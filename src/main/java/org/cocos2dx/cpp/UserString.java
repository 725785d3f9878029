/*
 * Singleton front for string settings such as keys and URLs that native code holds. getUserString
 * sends the ordinal of an eStringIndex constant through JNI and returns whatever native code gives
 * back.
 */
package org.cocos2dx.cpp;

public class UserString {

	/**
	 * StringIndex
	 */
	public enum eStringIndex {
		/**
		 * Order matters because native code indexes by ordinal: nUrlSchemeHeader is 0 and
		 * nTwitterConsumerKey is 4. Add or move entries only together with the native table.
		 */
		nUrlSchemeHeader,
		nStoreUrl,
		nTapjoyAppKey,
		nMetapsAppId,
		nTwitterConsumerKey,
		nTwitterConsumerSecret,
		nPurchasePackageName,
		nPurchaseSaveFile,
		nPurchaseGoogleLicensekey,

		nSmartBeatApiKey,
		nSenederID,
		nAdjustAppToken,
		nAdjustPurchaseEventToken,
		nNoahPassAppID,
		nNoahPassSecretKey,
		nNoahPassOfferID,
		
	};

	/**
	 * UserStringクラスのインスタンス
	 */
	private static UserString instance = new UserString();

	/**
	 * 外部クラスインスタンス化抑止用プライベートコンストラクタ
	 */
	private UserString() {
		
	}

	/**
	 * クラスのインスタンスを返す
	 */
	public static UserString getInstance() {
		return instance;
	}

	/**
	 * 文字列を取得する
	 * 
	 * @return 取得した文字列
	 */
	public String getUserString(eStringIndex eIndex) {
		return getUserStringBridge(eIndex.ordinal());
	}

    private native String getUserStringBridge(int eIndex);

}
