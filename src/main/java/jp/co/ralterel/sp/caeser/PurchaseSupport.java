/*
 * Holds three pieces of purchase state: a payload string, a PurchaseState that starts at INIT and
 * a RestoreResponseCode that starts at NONE. The two state setters log the new value under the tag
 * "Support" before storing it, and the getters return the stored values. reset() and finalize()
 * both put all three fields back to their starting values.
 */
package jp.co.ralterel.sp.caeser;

import android.util.Log;

/**
 * 購入状態の保持クラス
*/
public class PurchaseSupport {

	// ペイロード
	private String 						payload = null;
	
	// 購入状態
	private PurchaseState				purchaseState = PurchaseState.INIT;
	
	// 復元結果
	private RestoreResponseCode			restoreResponse = RestoreResponseCode.NONE;;


	public PurchaseSupport() {
		payload = null;
	}

 	/**
	 * 状態を初期値に戻す
 	 */
	@Override
	public void finalize() {
		// Because this overrides Object.finalize, the garbage collector may run it, so it is not a
		// reliable way to clear a live object; use reset() for that.
		purchaseState = PurchaseState.INIT;
		restoreResponse = RestoreResponseCode.NONE;;
		payload = null;
	}

	/**
	 * 状態を初期値に戻す
	 */
	public void reset() {
		purchaseState = PurchaseState.INIT;
		restoreResponse = RestoreResponseCode.NONE;;
		payload = null;
	}	
	
	// ================================================================================
	// 設定・取得系
	// ================================================================================

	/**
	 * ペイロードを設定する
	 *	@param	payload_	ペイロード
	 */
	public void setPayload(final String payload_) {
		// A null payload is accepted and stored as is.
		payload = payload_;
	}

	/**
	 * 復元結果を設定する
	 *	@param	restoreResponse_	復元結果
	 */
	public void setRestoreResponse(RestoreResponseCode restoreResponse_) {
    	Log.d("Support","SetRestoreResponse: " + restoreResponse_);
		restoreResponse = restoreResponse_;
	}

	/**
	 * 購入状態を設定する
	 *	@param	purchaseState_	購入状態
	 */
	public void setPurchaseState(PurchaseState purchaseState_) {
		Log.d("Support","SetPurchaseState: " + purchaseState_);
		purchaseState = purchaseState_;
	}

	/**
	 *	@return	ペイロード
     */
	public String getPayload() {
		return payload;
	}

	/**
	 *	@return	購入状態
	 */
	public PurchaseState getPurchaseState() {
		return purchaseState;
	}

	/**
	 *	@return	復元結果
     */
	public RestoreResponseCode getRestoreResponse() {
		return restoreResponse;
	}
}
