/*
 * Handles subscription products for CaesarPurchaseIAB behind the PurchaseService interface. It
 * keeps the subscription part of the loaded inventory and passes most work to a PurchaseHelper
 * built from the same inventory, bridge and payload client, while the store screen itself opens
 * through the BillingService. Completion takes two steps: the receipt is verified first, and only
 * on success is the owned item's purchase token sent through the bridge's requestRestoreAsync.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;

public class SubscriptionProcessor implements PurchaseService
{
	// -----------------------------------------------------------------------------
	// クラス内変数群
	// -----------------------------------------------------------------------------
	private BillingService    billingHelper        = null;
	private PurchaseStore          inventory            = null;
	private PurchaseManager2       bridge               = null;
	private PurchaseService2       payloadClient        = null;
	private PurchaseHelper         subscriptionListener = null;

	// -----------------------------------------------------------------------------
	// POINT：クラス外アクセス可能な関数
	// -----------------------------------------------------------------------------
	//#############################################################################
	/**
	 * コンストラクタ
	 */
	//#############################################################################
	public SubscriptionProcessor(
		BillingService         billingHelper,
		PurchaseStore               inventory,
		PurchaseManager2            bridge,
		PurchaseService2            payloadClient)
	{
		this.billingHelper = billingHelper;
		this.inventory     = inventory;
		this.bridge        = bridge;
		this.payloadClient = payloadClient;
		
		// The helper shares this processor's inventory, so owned checks and verification read the
		// same purchases.
		this.subscriptionListener = new PurchaseHelper(inventory, bridge, payloadClient);
	}

	//#############################################################################
	/**
	 * サブスク商品の購入フロー開始<br>
	 * BillingClient対応版
	 */
	//#############################################################################
	private void launchSubscriptionFlow(
		final Activity input,
		String         sku,
		String         developerPayload,
		final  int              requestCode,
		final Callback output)
	{
		// A new listener is created for each launch, so each launch reports once to its own output
		// callback.
		billingHelper.launchSubscriptionPurchaseFlow(
			input,
			sku,
			requestCode,
			new BillingService.PurchaseListener()
			{
				@Override
				public void onPurchased(final BillingResult2 result, final BillingItem purchase)
				{
					// The store result and the first verified purchase, which may be null, go to
					// PurchaseHelper, which reports through output.
					subscriptionListener.onPurchaseResult(result, purchase, output);
				}
			},
			developerPayload);
	}

	private void verifySubscriptionRecord(
		final   String         payload,
		final   String         productType,
		final  BillingItem purchase,
		final Callback         output)
	{
		// 購入トークンを取得
		String s_payload = (purchase != null) ? purchase.getPurchaseToken() : "";
		// 購入コードとトークンを送信
		bridge.requestRestoreAsync(
			payload,
			productType,
			s_payload,
			new PurchaseManager2.ResultListener()
			{
				@Override
				public void onResult(PurchaseOutcome result)
				{
					if(result.isFailed())
					{
						output.onResult(new BillingResult(BillingResult.Status.ERROR));
					}
					else
					{
						// エラーコードから結果を決める
						output.onResult(new BillingResult(PurchaseHelper.toResult(bridge.getErrorCode())));
					}
				}
			});
	}
	
	//#############################################################################
	/**
	 * サブスク商品のチェック
	 */
	//#############################################################################
	@Override
	public boolean isPending(
		String productId)
	{
		// Always true, for any product ID.
		return true;
	}
	
	//#############################################################################
	/**
	 * 購入済みかどうかの確認
	 */
	//#############################################################################
	@Override
	public boolean isPurchased(
		String productId)
	{
		return subscriptionListener.isPurchased(productId);
	}
	
	//#############################################################################
	/**
	 * 購入済み商品があるかどうかのチェック
	 */
	//#############################################################################
	@Override
	public boolean hasPurchases()
	{
		// Reports only on the subscription inventory this processor was built with.
		return subscriptionListener.hasPurchases();
	}
	
	//#############################################################################
	/**
	 * サブスクの購入フロー<br>
	 * Caesar共通フロー
	 */
	//#############################################################################
	@Override
	public void launchPurchaseFlow(
		final Activity input,
		String         payload,
		String         productType,
		final  int              requestCode,
		final Callback output)
	{
		// The request code and output callback are passed through unchanged. The product ID goes out
		// as the SKU and the value from payloadClient as the developer payload.
		launchSubscriptionFlow(
			input,
			productType,
			payloadClient.getValue(),
			requestCode,
			output);
	}
	
	//#############################################################################
	/**
	 * 購入の回復
	 */
	//#############################################################################
	@Override
	public void restorePurchase(
		final String   payload,
		final Callback output)
	{
		subscriptionListener.restorePurchase(payload, output);
	}
	
	//#############################################################################
	/**
	 * 消費型
	 * 在庫の先頭の商品IDで検証と消費を行う
	 */
	//#############################################################################
	@Override
	public void consumePurchase(
		final String   payload,
		final Callback output)
	{
		// Consumes the first purchased SKU in the inventory. With no purchased subscriptions,
		// get(0) throws, so callers need a non-empty inventory.
		String productType = inventory.getPurchasedSkus().get(0);

		verifyAndConsume(payload, productType, output);
	}

	//#############################################################################
	/**
	 * 支払い終了・認証（非同期版）
	 */
	//#############################################################################
	@Override
	public void acknowledgePurchase(
		final String   payload,
		final String   productType,
		final Callback output)
	{
		subscriptionListener.verifyReceipt(payload, productType, new Callback()
		{
			@Override
			public void onResult(BillingResult result)
			{
				if (result.isSuccess())
				{
					// Only a successful receipt check goes on to the bridge request, with the
					// inventory purchase for the given ID, which may be null. Any failure is
					// passed to output unchanged.
					verifySubscriptionRecord(payload, payloadClient.getValue(), inventory.getPurchase(productType), output);
				}
				else
				{
					output.onResult(result);
				}
			}
		});
	}
	
	//#############################################################################
	/**
	 * 支払い終了・認証（非同期版）
	 */
	//#############################################################################
	@Override
	public void verifyReceipt(
		final String   payload,
		final String   productType,
		final Callback output)
	{
		subscriptionListener.verifyReceipt(payload, productType, output);
	}
	
	//#############################################################################
	/**
	 * 検証と消費
	 */
	//#############################################################################
	@Override
	public void verifyAndConsume(
		final String   payload,
		final String   productType,
		final Callback output)
	{
		// Verification and consumption are left entirely to the helper.
		subscriptionListener.verifyAndConsume(payload, productType, output);
	}
}
