/*
 * Controls a store purchase request for the native side and keeps its progress in a PurchaseRecord
 * that native code polls with getState and getResultCode. prepare creates the tracker, the
 * billing helper and the payload client, then starts setup, which leads to an inventory query. The
 * loaded inventory is narrowed to the product IDs registered through addProductId and split by type
 * into an in-app PurchaseManager and a SubscriptionProcessor. Each request method first sets
 * START. It fails at once with RESULT_FAILED when no processor exists, or with RESULT_ERROR when
 * there is no network. Otherwise it ends asynchronously in RESULT_SUCCESS, RESULT_FAILED,
 * RESULT_ERROR or RESULT_CANCEL. Request methods must therefore come after prepare and
 * after the inventory has loaded.
 */
package jp.co.ralterel.sp.caeser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;

import java.util.HashSet;

import org.cocos2dx.cpp.CommonUtility;

/**
 * IABによるストア購入の実装<br>
 * 購入リクエストの状態管理とネイティブ側とのやり取りをこのクラスに集約
 */
@SuppressLint("UseValueOf")
public class CaesarPurchaseIAB implements PurchaseController
{
	//-----------------------------------------------------------------------------
	// クラス内変数
	//-----------------------------------------------------------------------------
	private Context                context                = null;
	/**
	 * Replaced by attachActivity; purchase flows are launched on the current value.
	 */
	private Activity               activity               = null;
	// 購入済み商品の管理
	private PurchaseStore          inventory              = null;
	// 課金ヘルパー
	private BillingService         billingHelper          = null;
	// ペイロード用リクエスター
	private PurchaseService2       payloadClient          = null;
	// 消費系処理のプロセッサー
	private PurchaseService        inAppProcessor         = null;
	// サブスク系処理のプロセッサー
	private PurchaseService        subscriptionProcessor  = null;
	// 購入系処理の状態管理
	private PurchaseRecord         statusTracker          = null;
	// ネイティブブリッジ
	private PurchaseManager2       nativeBridge           = null;
	// セットアップ処理中かどうか
	private boolean                processing             = false;
	// 対象とする商品IDの一覧
	private HashSet<String>        allowedSkus            = new HashSet<String>();

	// ################################################################################
	/**
	 * コンストラクタ
	 * 
	 * @param context  Context
	 * @param activity Activity
	 */
	// ################################################################################
	public CaesarPurchaseIAB(
		Context	context,
		Activity activity)
	{
		this.context  = context;
		this.activity = activity;
		
		// The bridge is created once and kept across dismiss; attachActivity updates its activity.
		nativeBridge = new PurchaseManager2(activity);

		// Only loads the AsyncTask class; a ClassNotFoundException is ignored and construction
		// continues.
		try
		{
			// AsyncTaskクラスを事前に読み込む
			Class.forName("android.os.AsyncTask");
		}
		catch(ClassNotFoundException e)
		{
		}
	}
	
	// ################################################################################
	/**
	 * 購入フローを開始し、結果に応じて確定またはキャンセルを行う
	 */
	// ################################################################################
	private void launchPurchaseAndConsume(
		final PurchaseService input,
		final String          payload,
		final String          productType)
	{
		// The request code 1059 is passed to the processor as given. Results are tested in order:
		// failed, then error, then cancel; anything else counts as success and goes to
		// acknowledgeAndReport.
		input.launchPurchaseFlow(
			this.activity,
			payload,
			productType,
			1059,
			new PurchaseService.Callback()
			{
				@Override
				public void onResult(BillingResult result)
				{
					if (result.isFailed())
					{
						// 購入APIレスポンスエラー
						statusTracker.setState(PurchaseState.RESULT_FAILED);
					}
					else if (result.isError())
					{
						// 購入APIのエラー
						statusTracker.setState(PurchaseState.RESULT_ERROR);
					}
					else if (result.isCancel())
					{
						// Purchase APIキャンセル
						cancelPurchase(input, payload);
					}
					else
					{
						// 購入APIの成功
						acknowledgeAndReport(input, payload, productType);
					}
				}
			});
		
		return;
	}
	
	// ################################################################################
	/**
	 * 送信したレシート結果を設定
	 */
	// ################################################################################
	private void reportResult(
		BillingResult result)
	{
		// Maps the final result of a receipt or consume step to the terminal state. Only isFailed
		// and isError are tested, so any other result, a cancel included, becomes RESULT_SUCCESS.
		if(result.isFailed())
		{
			// レシート確認、レポートの失敗
			statusTracker.setState(PurchaseState.RESULT_FAILED);
		}
		else if(result.isError())
		{
			// レシート確認、レポートのエラー
			statusTracker.setState(PurchaseState.RESULT_ERROR);
		}
		else
		{
			// レシート確認、レポートの成功
			statusTracker.setState(PurchaseState.RESULT_SUCCESS);
		}
	}
	
	// ################################################################################
	/**
	 * 在庫取得完了時の処理<br>
	 * 購入済み商品を絞り込み、種別ごとのプロセッサーを作成する
	 */
	// ################################################################################
	private void onInventoryLoaded(
		BillingResult2 result,
		PurchaseStore      store)
	{
		// 在庫一覧取得の結果
		if (result == null)
		{
			// A null result leaves both processors unset, so later requests stop at their null
			// check.
			statusTracker.setState(PurchaseState.RESULT_FAILED);
		}
		// 在庫一覧取得のエラー
		else if (result.isSuccess() == true)
		{
			statusTracker.setState(PurchaseState.RESULT_FAILED);
		}
		else
		{
			// 対象商品の絞り込み
			inventory = filterByAllowedSkus(store);
			
			// The allowed-ID filter runs first and the type split second, so each processor sees
			// only the registered products of its own type.
			inAppProcessor        = new PurchaseManager(billingHelper, filterByType(inventory, BillingClient.ProductType.INAPP), nativeBridge, payloadClient);
			subscriptionProcessor = new SubscriptionProcessor(billingHelper, filterByType(inventory, BillingClient.ProductType.SUBS), nativeBridge, payloadClient);
		}
		
		// Cleared on every branch, so isBusy turns false once inventory loading ends, whatever
		// the outcome.
		processing = false;
	}
	
	// ################################################################################
	/**
	 * セットアップ完了時の処理
	 */
	// ################################################################################
	private void onSetupFinished(
		BillingResult2 result)
	{
		// セットアップの結果
		if (result.isSuccess() == true)
		{
			processing = false;
		}
		// 在庫を取得
		else
		{
			// The inventory result is handled in onInventoryLoaded, which resets processing; on
			// this path processing stays true until then.
			billingHelper.queryInventoryAsync(new BillingService.InventoryListener()
			{
				@Override
				public void onInventoryQueried(
					BillingResult2 result,
					PurchaseStore      inventory)
				{
					onInventoryLoaded(result, inventory);
				}
			});
		}
	}

	// ################################################################################
	/**
	 * 最新の状態チェック
	 */
	// ################################################################################
	private void checkOwnedAndPurchase(
		final PurchaseService input,
		final String          productType)
	{
		// 購入待ちのステータスを送る
		statusTracker.setState(PurchaseState.RESULT_WAIT);
		
		// レシート検証と商品の保有確認をリクエスト
		input.verifyReceipt(
			statusTracker.getPayload(),
			productType,
			new PurchaseService.Callback()
			{
				@Override
				public void onResult(BillingResult result)
				{
					if (result.isFailed())
					{
						// 購入リクエストの失敗
						statusTracker.setState(PurchaseState.RESULT_FAILED);
					}
					else if (result.isError())
					{
						// 購入リクエストのエラー
						statusTracker.setState(PurchaseState.RESULT_ERROR);
					}
					else
					{
						// 商品を所有している場合
						if (input.isPurchased(productType))
						{
							// An owned product skips the store screen and goes straight to
							// verification and consumption. The payload passed on is the
							// tracker's, set through setRestoreReceipt.
							acknowledgeAndReport(input, statusTracker.getPayload(), productType);
						}
						else
						{
							// 購入フローを開始
							launchPurchaseAndConsume(input, statusTracker.getPayload(), productType);
						}
					}
				}
			});
	}
	
	// ################################################################################
	/**
	 * 購入キャンセル
	 */
	// ################################################################################
	private void cancelPurchase(
		final PurchaseService input,
		String           payload)
	{
		// 商品の回復を行う
		input.restorePurchase(
			payload,
			new PurchaseService.Callback()
			{
				// The state becomes RESULT_CANCEL whatever the restore result is.
				@Override
				public void onResult(BillingResult result)
				{
					// 購入キャンセル
					statusTracker.setState(PurchaseState.RESULT_CANCEL);
				}
			});
	}
	
	// ################################################################################
	/**
	 * 消費回収
	 */
	// ################################################################################
	private void consumeAndReport(
		final PurchaseService input,
		String          payload)
	{
		// 消費
		input.consumePurchase(
			payload,
			new PurchaseService.Callback()
			{
				@Override
				public void onResult(BillingResult result)
				{
					// The consumption result is reported through the same mapping as verification.
					reportResult(result);
				}
			});
	}
	
	// ################################################################################
	/**
	 * レシート検証とコミット
	 */
	// ################################################################################
	private void acknowledgeAndReport(
		final PurchaseService input,
		String           payload,
		String           productType)
	{
		// 購入
		input.verifyAndConsume(
			payload,
			productType,
			new PurchaseService.Callback()
			{
				@Override
				public void onResult(BillingResult result)
				{
					reportResult(result);
				}
			});
	}
	
	// ################################################################################
	/**
	 * 登録された商品IDの購入情報だけに絞り込む
	 */
	// ################################################################################
	private PurchaseStore filterByAllowedSkus(PurchaseStore purchaseStore)
	{
		// Keeps only purchases whose product ID was registered through addProductId. With nothing
		// registered, the result is empty and both processors start with no purchases.
		PurchaseStore store = new PurchaseStore();
		
		for(BillingItem p : purchaseStore.getPurchases())
		{
			if(allowedSkus.contains(p.getProductId()) == true)
			{
				store.addPurchase(p);
			}
		}
		
		return store;
	}
	
	// 商品種別で絞り込む
	private PurchaseStore filterByType(PurchaseStore purchaseStore, String productType)
	{
		// Builds a new store that holds the purchases whose product type matches.
		PurchaseStore store = new PurchaseStore();
		
		for(BillingItem p : purchaseStore.getPurchases())
		{
			if(productType.equals(p.getProductType()))
			{
				store.addPurchase(p);
			}
		}
		
		return store;
	}
	
	// ################################################################################
	/**
	 * 購入の確定とステータス設定
	 */
	// ################################################################################
	private void completePurchase(
		final PurchaseService input,
		String          payload,
		String          productType)
	{
		input.acknowledgePurchase(
			payload,
			productType,
			new PurchaseService.Callback()
			{
				@Override
				public void onResult(BillingResult result)
				{
					// Status設定
					statusTracker.setStatus(nativeBridge.getDetail());
					// The detail code is copied into the tracker before the state changes, so a
					// caller that sees the state leave RESULT_WAIT already gets the matching
					// getResultCode.
					if (result.isFailed())
					{
						// 失敗
						statusTracker.setState(PurchaseState.RESULT_FAILED);
					}
					else if (result.isError())
					{
						// エラー
						statusTracker.setState(PurchaseState.RESULT_ERROR);
					}
					else
					{
						// 購入成功
						statusTracker.setState(PurchaseState.RESULT_SUCCESS);
					}
				}
			});
		
	}
	
	@Override
	public void setProductId(String config)
	{
		nativeBridge.setRestorationPayload(config);
	}
	
	@Override
	public boolean handleActivityResult(
		int    requestCode,
		int    resultCode,
		Intent data)
	{
		// Pass on the activity result to the helper for handling
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	//##################################################################################################
	/**
	 * セットアップを開始する
	 * 
	 * @param config ヘルパーに渡す設定値
	 */
	//##################################################################################################
	@Override
	public void prepare(String config)
	{
		// Set before anything else so that isBusy reports true for the whole setup and inventory
		// load.
		processing = true;
		
		// ステータスモニター
		statusTracker = new PurchaseRecord();
		// A fresh tracker for each setup, so earlier states and payloads are not carried over.
		statusTracker.reset();

		// ペイロード用リクエスターを作成
		payloadClient = PurchaseHandlerFactory.create(GetPayloadClientClassNameJNI(), nativeBridge);
		
		// インスタンス作成
		billingHelper = BillingHelperFactory.create(GetHelperClassNameJNI(), activity, config);
		// Native code chooses the helper and payload client classes by name. The config string
		// goes to the helper factory, and the helper's debug logging is switched off.
		billingHelper.enableDebugLogging(false);
		
		// セットアップ実行
		billingHelper.startSetup(
			new BillingService.SetupFinishedListener()
			{
				@Override
				public void onSetupResult(BillingResult2 result)
				{
					// All further steps, the inventory query included, continue from
					// onSetupFinished.
					onSetupFinished(result);
				}
			});
	}
	
	@Override
	public void setDeveloperPayload(String config)
	{
		nativeBridge.setPayloadPayload(config);
	}
	
	@Override
	public void setRestoreReceipt(String config)
	{
		// statusTracker exists only after prepare, so this must not be called before it.
		// The value is the payload used by every later verify, complete and consume step.
		statusTracker.setPayload(config);
	}
	
	@Override
	public void setStoreToken(String config)
	{
		nativeBridge.setCancelPayload(config);
	}
	
	@Override
	public void setStoreResult(String config)
	{
		nativeBridge.setVerificationPayload(config);
	}
	
	//##################################################################################################
	/**
	 * 対象とする商品IDを登録する<br>
	 * 購入情報の絞り込みで使用<br>
	 * 
	 * @param config 商品ID
	 */
	//##################################################################################################
	@Override
	public void addProductId(String config)
	{
		// IDs accumulate in a set, so registering one twice has no effect. They must be added
		// before the inventory loads, because filterByAllowedSkus reads them then, and dismiss or
		// resetRequest clears them.
		allowedSkus.add(config);
	}
	
	//##################################################################################################
	/**
	 * 商品IDを指定して購入を開始する
	 * 
	 * @param config 商品ID
	 */
	//##################################################################################################
	@Override
	public synchronized void requestPurchase(String config)
	{
		// 商品IDの末尾で継続型かどうかを判断する
		if(config.endsWith(".subsc") == true)
		{
			// 継続型の購入
			startPurchaseFlow(subscriptionProcessor, config);
		}
		else
		{
			// 消費型の購入
			startPurchaseFlow(inAppProcessor, config);
		}
	}
	
	//##################################################################################################
	/**
	 * 指定された継続型商品の購入を確定する<br>
	 * 
	 * @param config 商品ID
	 */
	//##################################################################################################
	@Override
	public synchronized void restorePurchase(String config)
	{
		// requestPurchase sends IDs ending in ".subsc" to the subscription processor and all others to
		// the in-app one. This method always uses the subscription processor and skips the store
		// screen.
		startVerifiedPurchase(subscriptionProcessor, config);
	}
	
	//##################################################################################################
	/**
	 * 購入済み商品の消費を開始<br>
	 */
	//##################################################################################################
	@Override
	public synchronized void startRequest()
	{
		// 現状は消費だけ
		consumeProducts(inAppProcessor);
	}
	
	//##################################################################################################
	/**
	 * 未処理の購入があるかどうかを判断する<br>
	 */
	//##################################################################################################
	@Override
	public boolean isRequestPending()
	{
		if(inAppProcessor != null)
		{
			// Before the inventory loads there is no processor, so this reports false; only in-app
			// purchases are counted.
			return inAppProcessor.hasPurchases();
		}
		else
		{
			return false;
		}
	}
	
	//##################################################################################################
	/**
	 * リクエストの状態を返す<br>
	 */
	//##################################################################################################
	@Override
	public int getState()
	{
		// Throws a NullPointerException if called before prepare or after dismiss, because
		// statusTracker is null then.
		return statusTracker.getState().getCode();
	}
	
	//##################################################################################################
	/**
	 * リクエストのステータス返す<br>
	 */
	//##################################################################################################
	@Override
	public int getResultCode()
	{
		return statusTracker.getStatus().getCode();
	}
	
	// セットアップ処理中かどうか
	@Override
	public boolean isBusy()
	{
		// True from prepare until setup or the inventory load completes, and false after
		// resetRequest.
		return processing;
	}
	
	// リクエストの終了
	@Override
	public void dismiss()
	{
		// ヘルパーを破棄
		if(billingHelper != null)
		{
			billingHelper.dispose();
			billingHelper = null;
		}
		
		if (statusTracker != null)
		{
			// The tracker's finalize is called directly as its release step before the reference
			// is dropped.
			statusTracker.finalize();
			statusTracker = null;
		}
		
		payloadClient  = null;
		inventory      = null;
		inAppProcessor = null;
		subscriptionProcessor = null;
		// Registered IDs are cleared too, so addProductId must be called again before the next
		// prepare.
		allowedSkus.clear();
	}

	// リクエスト
	@Override
	public void resetRequest()
	{
		processing = false;
		// Leaves the helper, tracker and processors in place; only the readiness flag and the
		// registered IDs are reset.
		allowedSkus.clear();
	}
	
	// Activityの差し替え
	@Override
	public void attachActivity(Activity activity)
	{
		// Passing the same instance does nothing; any other value, null included, replaces the
		// activity here and in the bridge.
		if(this.activity != null && this.activity == activity)
		{
			// アクティビテイが同じ場合は何もしない
		}
		else
		{
			this.activity = activity;
			nativeBridge.setActivity(activity);
		}
	}

	public void startPurchaseFlow(
		PurchaseService input,
		String          payload)
	{
		// 購入処理開始
		statusTracker.setState(PurchaseState.START);
		
		// プロセッサーが無ければ失敗
		if(input == null)
		{
			// A null processor means the inventory has not loaded or failed to load.
			statusTracker.setState(PurchaseState.RESULT_FAILED);
			return;
		}
		
		// 通信されていなければエラー
		if(CommonUtility.IsNetworkConnection(this.context) == false)
		{
			// The network check runs before any store call, so an offline request ends at once.
			statusTracker.setState(PurchaseState.RESULT_ERROR);
			return;
		}

		// 所持確認から購入へ
		checkOwnedAndPurchase(input, payload);
	}

	public void startVerifiedPurchase(
		PurchaseService input,
		String          payload)
	{
		// 購入処理開始
		statusTracker.setState(PurchaseState.START);

		// プロセッサーが無ければ失敗
		if(input == null)
		{
			statusTracker.setState(PurchaseState.RESULT_FAILED);
			return;
		}

		// 通信されていなければエラー
		if(CommonUtility.IsNetworkConnection(this.context) == false)
		{
			statusTracker.setState(PurchaseState.RESULT_ERROR);
			return;
		}

		// The subscription processor's isPending returns true for any ID, so on the subscription
		// path this check does not end the request.
		final boolean isPeding = input.isPending(payload);
		if(isPeding == false)
		{
			statusTracker.setState(PurchaseState.RESULT_FAILED);
			return;
		}
		
		statusTracker.setState(PurchaseState.RESULT_WAIT);
		
		// The tracker payload and the product ID become the payload and productType of
		// completePurchase.
		completePurchase(input, statusTracker.getPayload(), payload);
	}

	public void consumeProducts(
		PurchaseService input)
	{
		// リクエストステータスを更新する
		statusTracker.setState(PurchaseState.START);

		// プロセッサーが無ければ失敗
		if(input == null)
		{
			statusTracker.setState(PurchaseState.RESULT_FAILED);
			return;
		}

		// 通信されていなければエラー
		if(CommonUtility.IsNetworkConnection(this.context) == false)
		{
			statusTracker.setState(PurchaseState.RESULT_ERROR);
			return;
		}

		// 処理待ち
		statusTracker.setState(PurchaseState.RESULT_WAIT);

		// Only the in-app processor reaches here, through startRequest.
		consumeAndReport(input, statusTracker.getPayload());
	}
	
	// ################################################################################
	/**
	 * ネイティブ側から使用するクラス名を取得する
	 * 
	 * @return クラス名
	 */
	// ################################################################################
	private static native String GetHelperClassNameJNI();
	/**
	 * Both names are supplied by native code and used by the factories in prepare.
	 */
	private static native String GetPayloadClientClassNameJNI();
	
}
