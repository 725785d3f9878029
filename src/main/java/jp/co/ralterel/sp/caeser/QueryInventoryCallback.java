/*
 * First stage of an inventory query. When the consumable purchases arrive, it hands them to the
 * query listener and starts the subscription query with a SubscriptionQueryCallback that points
 * back here. A failure at this stage reports RESPONSE_ERROR with no store to the inventory
 * listener, and the subscription query never starts.
 */
package jp.co.ralterel.sp.caeser;

import java.util.List;

class QueryInventoryCallback implements BillingService.InventoryCallback
{
	// BillingHelperクラス
	final CaesarPurchaseBillingHelper helper;
	
	// リスナー
	final CaesarPurchaseBillingHelper.QueryListener queryListener;
	/**
	 * Package-visible so that SubscriptionQueryCallback can reach the same listeners and store
	 * through its parent.
	 */
	final BillingService.InventoryListener          listener;
	
	// 購入情報の格納先
	final PurchaseStore                     purchaseStore;
	
	QueryInventoryCallback(
		CaesarPurchaseBillingHelper helper,
		CaesarPurchaseBillingHelper.QueryListener queryListener,
		BillingService.InventoryListener          listener,
		PurchaseStore                             purchaseStore)
	{
		this.helper        = helper;
		this.queryListener = queryListener;
		this.listener      = listener;
		this.purchaseStore = purchaseStore;
	}
	
	//#############################################################################
	/**
	 * 消費型の購入済みリストの取得後、サブスクを問い合わせる
	 */
	//#############################################################################
	@Override
	public void onPurchasesLoaded(List<BillingItem> purchases)
	{
		// 購入済み
		queryListener.onPurchasesReceived(purchases);
		
		// サブスクの購入済み商品を問い合わせる
		helper.querySubscriptionPurchases(new SubscriptionQueryCallback(this));
	}
	
	//#############################################################################
	/**
	 * エラー
	 */
	//#############################################################################
	@Override
	public void onFailed()
	{
		// エラーとして通知する
		listener.onInventoryQueried(BillingResponse.RESPONSE_ERROR, null);
	}
}
