/*
 * Builds the store purchase controller for the running build and exposes the integer codes of the
 * purchase state, server response and billing error enums through static methods. create checks
 * the store name fixed in CommonUtility and returns a CaesarPurchaseIAB for Google Play only. The
 * code accessors let callers compare the integers returned by a controller's getState or
 * getResultCode with named values instead of hard-coded numbers.
 */
package jp.co.ralterel.sp.caeser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import org.cocos2dx.cpp.CommonUtility;

/**
 * [Caesar]
 * ストア購入のファクトリです。
 */
@SuppressLint("UseValueOf")
public abstract class CaesarPurchase
{
	/**
	 * インスタンス作成
	 */
	public static PurchaseController create(Context context, Activity activity)
	{
		// Stays null unless the store check below matches, so create returns null for every other
		// store and callers must check the result before use.
		PurchaseController obj = null;
		
		if(CommonUtility.RELEASED_STORE_NAME.equals(CommonUtility.STORE_NAME_GOOGLEPLAY))
		{
			obj = new CaesarPurchaseIAB(context, activity);
		}

		return obj;
	}
	
	/**
	 * Each accessor returns the getCode value of one enum constant. A caller of
	 * CaesarPurchaseIAB.getState can compare its result with these, for example START while a
	 * request begins and RESULT_WAIT while it waits.
	 */
	public static int PurchaseStateCodeStart()
	{
		return PurchaseState.START.getCode();
	}

	public static int PurchaseStateCodeResultWait()
	{
		return PurchaseState.RESULT_WAIT.getCode();
	}

	public static int PurchaseStateCodeResultSuccess()
	{
		return PurchaseState.RESULT_SUCCESS.getCode();
	}

	public static int PurchaseStateCodeResultError()
	{
		return PurchaseState.RESULT_ERROR.getCode();
	}

	public static int PurchaseStateCodeResultFailed()
	{
		return PurchaseState.RESULT_FAILED.getCode();
	}

	public static int PurchaseStateCodeResultCancel()
	{
		return PurchaseState.RESULT_CANCEL.getCode();
	}

	public static int PurchaseStateCodeInit()
	{
		return PurchaseState.INIT.getCode();
	}

	public static int ServerResponseCodeNone()
	{
		return RequestStatus.NONE.getCode();
	}

	public static int ServerResponseCodeDataStatusError()
	{
		return RequestStatus.DATA_STATUS_ERROR.getCode();
	}
	
	public static int ServerResponseCodeFailed()
	{
		return RequestStatus.FAILED.getCode();
	}

	public static int ServerResponseCodeSuccess()
	{
		return RequestStatus.SUCCESS.getCode();
	}

	public static int ServerErrorCodeNone()
	{
		return BillingErrorCode.NONE.getCode();
	}

	public static int ServerErrorCodeUnknownError()
	{
		return BillingErrorCode.UNKNOWN_ERROR.getCode();
	}

	public static int ServerErrorCodePurchaseInvalidReceipt()
	{
		return BillingErrorCode.PURCHASE_INVALID_RECEIPT.getCode();
	}

	public static int ServerErrorCodePurchaseErrorReceipt()
	{
		return BillingErrorCode.PURCHASE_ERROR_RECEIPT.getCode();
	}

	public static int ServerErrorCodePurchaseAlreadyGrantedReceipt()
	{
		return BillingErrorCode.PURCHASE_ALREADY_GRANTED_RECEIPT.getCode();
	}

	public static int ServerErrorCodePurchaseCancelledReceipt()
	{
		return BillingErrorCode.PURCHASE_CANCELLED_RECEIPT.getCode();
	}

	public static int ServerErrorCodePurchaseStoreServerError()
	{
		return BillingErrorCode.PURCHASE_STORE_SERVER_ERROR.getCode();
	}
	
 }
