/*
 * Second stage of an inventory query: subscription purchases are added to the parent's store, then
 * the inventory listener receives RESPONSE_OK with that store holding both kinds.
 */
package jp.co.ralterel.sp.caeser;

import java.util.List;

class SubscriptionQueryCallback implements BillingService.InventoryCallback
{
	// 親クラス
	final QueryInventoryCallback parent;
	
	SubscriptionQueryCallback(QueryInventoryCallback parent)
	{
		this.parent = parent;
	}

	//#############################################################################
	/**
	 * 問い合わせ完了
	 */
	//#############################################################################
	@Override
	public void onPurchasesLoaded(List<BillingItem> purchases)
	{
		// サブスクの購入済み商品を登録
		parent.queryListener.onPurchasesReceived(purchases);

		// 購入済みチェック結果を渡す
		parent.listener.onInventoryQueried(BillingResponse.RESPONSE_OK, parent.purchaseStore);
	}

	//#############################################################################
	/**
	 * エラー
	 */
	//#############################################################################
	@Override
	public void onFailed()
	{
		// A failed subscription query discards the consumables already collected and reports
		// RESPONSE_ERROR with no store.
		parent.listener.onInventoryQueried(BillingResponse.RESPONSE_ERROR, null);
	}
}
