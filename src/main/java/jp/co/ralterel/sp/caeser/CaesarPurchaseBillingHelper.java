/*
 * Wraps the Play Billing client behind the BillingService interface: it connects on the UI thread,
 * looks up product details, opens the store purchase screen, lists owned purchases and consumes
 * them. A purchase takes two asynchronous steps. launchPurchaseFlow stores the product ID, type
 * and listener in fields and queries product details. The result of the store screen later comes
 * back through purchasesUpdatedListener, which reads that same productType and listener. Owned
 * purchases are reported only if their state is PURCHASED and their signature checks against
 * publicKey, and each becomes a PurchaseInfo tagged with its product type. startSetup must finish
 * before any other call, since every other method uses billingClient.
 */
package jp.co.ralterel.sp.caeser;

import android.app.Activity;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CaesarPurchaseBillingHelper implements BillingService
{
	//-----------------------------------------------------------------------------
	// クラス内変数
	//-----------------------------------------------------------------------------
	private Activity                      activity         = null;
	/**
	 * Created in startSetup and reset to null by dispose; every query, launch and consume call
	 * dereferences it, so none of them may run before setup or after dispose.
	 */
	private BillingClient                 billingClient    = null;
	/**
	 * Key handed to SignatureVerifier for every purchase passed through filter.
	 */
	private String                        publicKey        = null;
	private String                        sku              = null;
	/**
	 * Type of the last launched purchase; purchasesUpdatedListener tags incoming purchases with
	 * it, so it must match the flow that produced them.
	 */
	private String                        productType      = null;
	/**
	 * Listener of the purchase in progress. launchPurchaseFlow sets it and onPurchaseFinished sets
	 * it back to null after one call, so only one purchase can be tracked at a time and a second
	 * launch replaces the first listener.
	 */
	private PurchaseListener              purchaseListener = null;

	//################################################################################
	/**
	 * BillingClientを利用したBillingService実装
	 */
	//################################################################################
	public CaesarPurchaseBillingHelper(Activity activity, String publicKey)
	{
		this.activity  = activity;
		this.publicKey = publicKey;
	}
	
	
	//-----------------------------------------------------------------------------
	// インターフェース実装
	//-----------------------------------------------------------------------------
	
	//#############################################################################
	/**
	 * デバッグログを出すかどうかの設定
	 */
	//#############################################################################
	@Override
	public void enableDebugLogging(boolean enable)
	{
		// ここでは何もしない
	}
	
	//#############################################################################
	/**
	 * BillingClientのセットアップ
	 */
	//#############################################################################
	@Override
	public void startSetup(final SetupFinishedListener listener)
	{
		// UIスレッドでBillingClientを作成して接続する
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The client is allowed to accept pending one-time purchases, but these never
				// reach listeners, because verify drops any purchase that is not in the PURCHASED
				// state.
				final PendingPurchasesParams params = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

				// Registering purchasesUpdatedListener here is what routes every store-screen
				// result back into onPurchaseFinished.
				billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(params).build();
				
				// 即時接続
				billingClient.startConnection(new BillingClientStateListener()
				{
					@Override
					public void onBillingServiceDisconnected()
					{
						// No-op
					}
					
					@Override
					public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResult)
					{
						// 接続完了
						listener.onSetupResult(new BillingResponse(billingResult.getResponseCode()));
					}
				});
			}
		});
	}
	
	//#############################################################################
	/**
	 * 消費型商品の購入
	 */
	//#############################################################################
	@Override
	public void launchConsumablePurchaseFlow(
		final Activity activity,
		final String   sku,
		final int               requestCode,
		PurchaseListener listener,
		String            developerPayload)
	{
		// 購入処理
		launchPurchaseFlow(activity, sku, BillingClient.ProductType.INAPP, listener, new SetupListener(){			
			// Runs only after onQuerySkuDetailsFinished has found a product, and launches on the
			// field activity, which launchPurchaseFlow has just set to the activity passed in.
			@Override
			public void onSetupFinished(ProductDetails details)
			{
				// 購入画面を起動
				billingClient.launchBillingFlow(
					CaesarPurchaseBillingHelper.this.activity,
					createInAppParams(details));
			}
		});
	}
	
	//#############################################################################
	/**
	 * 購入済み検索（消費）
	 */
	//#############################################################################
	@Override
	public void queryInventoryAsync(InventoryListener listener)
	{
		
		// One store collects the results of one inventory query. The in-app query hands its result
		// to QueryInventoryCallback, which adds it and starts the subscription query.
		// SubscriptionQueryCallback then adds the rest and reports the store, and a failure at
		// either step reports an error with no store.
		PurchaseStore purchaseStore = new PurchaseStore();
		
		// 取得した購入情報をpurchaseStoreへ登録するリスナー
		QueryListener queryListener = createQueryListener(purchaseStore);
		
		// 所持商品一覧の取得（消費型の後に継続型）
		queryConsumablePurchases(new QueryInventoryCallback(this, queryListener, listener, purchaseStore));
	}
	
	//#############################################################################
	/**
	 * 消費項目
	 */
	//#############################################################################
	@Override
	public void consumeAsync(
		final BillingItem     purchase,
		final ConsumeListener listener)
	{
		// The item's purchase token selects what to consume. The listener receives the response
		// code wrapped in a BillingCodeResult together with the item passed in, not the token from
		// the response.
		ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
		
		// 消費
		billingClient.consumeAsync(params, new ConsumeResponseListener()
		{
			@Override
			public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String purchaseToken)
			{
				listener.onConsumed(new BillingCodeResult(billingResult.getResponseCode()), purchase);
			}
		});
	}

	
	//#############################################################################
	/**
	 * ActivityResultは扱わない
	 */
	//#############################################################################
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results come through purchasesUpdatedListener instead of onActivityResult, so this
		// always reports the result as not handled.
		return false;
	}

	
	//#############################################################################
	/**
	 * クローズ処理
	 */
	//#############################################################################
	@Override
	public void dispose()
	{
		if(billingClient != null)
        {
            // endConnection and the null reset run only when the client reports ready.
            if (billingClient.isReady())
            {
                billingClient.endConnection();
                billingClient = null;
            }
        }
	}
	
	//-----------------------------------------------------------------------------
	// クラス外アクセス可能な関数
	//-----------------------------------------------------------------------------
	//#############################################################################
	/**
	 * 継続型商品の購入
	 */
	//#############################################################################
	@Override
	public void launchSubscriptionPurchaseFlow(
		final Activity activity,
		final String   sku,
		final int               requestCode,
		PurchaseListener listener,
		String            developerPayload)
	{
		// 購入処理
		launchPurchaseFlow(activity, sku, BillingClient.ProductType.SUBS, listener, new SetupListener(){
			
			@Override
			public void onSetupFinished(ProductDetails details)
			{
				// Always takes the token of the first subscription offer, so the product must have
				// at least one offer.
				String offerToken = details.getSubscriptionOfferDetails().get(0).getOfferToken();
				
				// 購入画面を起動
				billingClient.launchBillingFlow(
					CaesarPurchaseBillingHelper.this.activity,
					createSubcParams(details, offerToken));
			}
		});
	}
	
	//#############################################################################
	/**
	 * 購入済み検索（継続）
	 */
	//#############################################################################
	final void querySubscriptionPurchases(final InventoryCallback callback)
	{
		// 継続サポートしているか確認
		if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK)
		{
			queryPurchases(BillingClient.ProductType.SUBS, callback);
		}
		else
		{
			// When the device does not report SUBSCRIPTIONS as supported, the callback fails
			// instead. Through SubscriptionQueryCallback the whole inventory query then ends with
			// RESPONSE_ERROR and no store, even if consumables were found.
			callback.onFailed();
		}
	}
	
	
	
	//-----------------------------------------------------------------------------
	// インターフェース外アクセス可能な関数
	//-----------------------------------------------------------------------------
	//#############################################################################
	/**
	 * 購入の問い合わせ<br>
	 * 商品情報を検索し、取得できたらcallbackへ渡す
	 */
	//#############################################################################
	public void launchPurchaseFlow(
		final Activity          activity,
		final String            sku,
		final String            productType,
		final PurchaseListener  listener,
		final SetupListener     callback)
	{
		// These fields are shared with purchasesUpdatedListener and onPurchaseFinished, so they
		// must be set before the details query and the store screen start. A second call before
		// the first finishes overwrites them.
		this.activity        = activity;
		this.sku             = sku;
		this.productType     = productType;
		this.purchaseListener = listener;

		// セットアップ商品情報を準備
		ImmutableList<QueryProductDetailsParams.Product> productParams = ImmutableList.of(
			QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType).build());
		
		// クエリー開始
		QueryProductDetailsParams request =
			QueryProductDetailsParams.newBuilder().setProductList(productParams).build();
		
		// 商品情報の検索
		billingClient.queryProductDetailsAsync(request, new ProductDetailsResponseListener()
		{
			@Override
			public void onProductDetailsResponse(
				com.android.billingclient.api.BillingResult result,
				QueryProductDetailsResult list)
			{
				// Product details arrive asynchronously; onQuerySkuDetailsFinished invokes the
				// SetupListener only when details were found.
				onQuerySkuDetailsFinished(result, list, callback);
			}
		});
	}
	
	//-----------------------------------------------------------------------------
	// クラス内利用関数
	//-----------------------------------------------------------------------------
	//#############################################################################
	/**
	 * 受け取った購入情報をpurchaseStoreへ登録するリスナーの作成
	 */
	//#############################################################################
	private QueryListener createQueryListener(final PurchaseStore purchaseStore)
	{
		return new QueryListener()
		{
			@Override
			public void onPurchasesReceived(List<BillingItem> purchases)
			{
				for(BillingItem p : purchases)
				{
					// Items are appended in arrival order, so consumables come first because they
					// are queried first.
					purchaseStore.addPurchase(p);
				}
			}
		};
	}
	
	//#############################################################################
	/**
	 * 購入済み検索（消費型）
	 */
	//#############################################################################
	private void queryConsumablePurchases(InventoryCallback callback)
	{
		queryPurchases(BillingClient.ProductType.INAPP, callback);
	}
	
	//#############################################################################
	/**
	 * productTypeで指定された購入済み商品を問い合わせる
	 */
	//#############################################################################
	private void queryPurchases(
		final String    productType,
		final InventoryCallback        callback)
	{
		billingClient.queryPurchasesAsync(
			QueryPurchasesParams.newBuilder().setProductType(productType).build(),
			new PurchasesResponseListener()
			{
				@Override
				public void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List<Purchase> list)
				{
					// Only an OK response yields a list, after it is filtered to verified
					// PURCHASED items and converted; any other code calls onFailed and passes
					// nothing on.
					if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
					{
						callback.onPurchasesLoaded(convert(productType, filter(list)));
					}
					else
					{
						callback.onFailed();
					}
				}
			});
	
	}

	//#############################################################################
	/**
	 * BillingClientのリスナー<br>
	 * startSetupの際に渡した関数がコールされる
	 */
	//#############################################################################
	private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
	{
		@Override
		public void onPurchasesUpdated(
			com.android.billingclient.api.BillingResult billingResult,
			List<Purchase> purchases)
		{
			// 購入完了
			if (purchases != null)
			{
				// The productType field from the last launchPurchaseFlow tags these purchases,
				// since the update itself carries no type. A null list becomes an empty one so
				// that onPurchaseFinished can test isEmpty.
				onPurchaseFinished(billingResult, convert(productType, filter(purchases)));
			}
			else
			{
			    // 購入情報なし
			    onPurchaseFinished(billingResult, new ArrayList<BillingItem>());
			}
		}
	};
	
	//#############################################################################
	/**
	 * 引数のリストのうち、正しい署名がついたものに絞る
	 */
	//#############################################################################
	private List<Purchase> filter(List<Purchase> purchases)
	{
		// Example: three purchases where one is pending and one fails the signature check leave a
		// list of one. The input list is not changed.
		List<Purchase> list = new ArrayList<>();

		for (Purchase p : purchases)
		{
			if (verify(p))
			{
				list.add(p);
			}
		}
		return list;
	}

	//#############################################################################
	/**
	 * Googleのオブジェクトを内部フォーマット変換<br>
	 * BillingClient版
	 */
	//#############################################################################
	private List<BillingItem> convert(
		String           productType,
		List<Purchase> purchases)
	{
		List<BillingItem> list = new ArrayList<>();
		
		for(Purchase p : purchases)
		{
			try
			{
				// A JSONException while building a PurchaseInfo drops that purchase only, so the
				// result can be shorter than the input and is empty for empty input.
				list.add(new PurchaseInfo(productType, p));
			}
			catch(JSONException e)
			{
				// 変換エラーは捨てる
			}
		}
		
		return list;
	}
	
	//#############################################################################
	/**
	 * 購入問い合わせ完了
	 */
	//#############################################################################
	private void onPurchaseFinished(com.android.billingclient.api.BillingResult result, List<BillingItem> purchases)
	{
		// With no listener, as after an earlier result or when no purchase was launched, the
		// update is dropped.
		if (purchaseListener != null)
		{
			BillingResult2 response = new BillingResponse(result.getResponseCode());

			if (response.isSuccess())
			{
				purchaseListener.onPurchased(response, null);
			}
			else if (purchases.isEmpty())
			{
				// 購入情報が存在しない
				purchaseListener.onPurchased(BillingResponse.RESPONSE_ERROR, null);
			}
			else
			{
				// 購入情報が存在
				purchaseListener.onPurchased(response, purchases.get(0));
			}
		}
		
		// Cleared after every update, so each launch gets at most one onPurchased call; when
		// several purchases arrive, only the first is passed on.
		purchaseListener = null;
	}
	
	
	//#############################################################################
	/**
	 * 商品情報クエリー完了
	 */
	//#############################################################################
	private void onQuerySkuDetailsFinished(
		com.android.billingclient.api.BillingResult        response,
		QueryProductDetailsResult list,
		SetupListener                              callback)
	{
		// 検索結果
		BillingResult2 billingResponse = new BillingResponse(response.getResponseCode());
		
		// 結果確認
		if (billingResponse.isSuccess())
		{
			purchaseListener.onPurchased(billingResponse, null);
		}
		else
		{
			// 検索結果に商品情報が存在しない場合に抜ける
			List<ProductDetails> listDetails = list.getProductDetailsList();
			// An empty details list reports RESPONSE_ERROR to the purchase listener and returns
			// without calling the SetupListener, so no store screen opens.
			if(listDetails.isEmpty() == true)
			{
				purchaseListener.onPurchased(BillingResponse.RESPONSE_ERROR, null);
				return;
			}
			
			// Only one product was requested, so the first entry is the product to launch.
			callback.onSetupFinished(listDetails.get(0));
		}
		
	}
	//#############################################################################
	/**
	 * 購入パラメータの作成（消費型）
	 */
	//#############################################################################
	public BillingFlowParams createInAppParams(ProductDetails details)
	{
		// A single-product flow: the list holds only the given details and no offer token, as used
		// for INAPP items.
		ImmutableList<BillingFlowParams.ProductDetailsParams> productParams = ImmutableList.of(
			BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());

		return BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams).build();
	}

	// 購入パラメータの作成（継続型）
	public BillingFlowParams createSubcParams(ProductDetails details, String offerToken)
	{
		// Same as createInAppParams but with an offer token, which subscription launches take from
		// the first offer.
		ImmutableList<BillingFlowParams.ProductDetailsParams> productParams = ImmutableList.of(
			BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).setOfferToken(offerToken).build());

		return BillingFlowParams.newBuilder().setProductDetailsParamsList(productParams).build();
	}
	
	//#############################################################################
	/**
	 * 購入済みかつ署名が正しいかの検証
	 */
	//#############################################################################
	private boolean verify(Purchase p)
	{
		// Only PURCHASED purchases are checked, so pending ones are rejected. The check passes
		// publicKey, the raw JSON and its signature to SignatureVerifier.
		if (Purchase.PurchaseState.PURCHASED == p.getPurchaseState())
		{
			return SignatureVerifier.verifyPurchase(publicKey, p.getOriginalJson(), p.getSignature());
		}
		return false;
	}
	
	

	
	//#############################################################################
	/**
	 * 購入済み商品リスト確認用のリスナーインターフェース
	 */
	//#############################################################################
	interface QueryListener
	{
		/**
		 * Receives each converted list from a purchases query; the version from
		 * createQueryListener adds every item to a PurchaseStore.
		 */
		void onPurchasesReceived(List<BillingItem> purchases);
	}



}
