/*
 * A singleton that reads invitation result codes from native code, so the Java and native sides
 * share one numbering. LINEManager and MailManager pass these codes back through their own JNI
 * callbacks.
 */
package org.cocos2dx.cpp;

public class FriendinvitationResult {
	/**
	 * Created when the class loads, and the private constructor keeps it the only instance.
	 */
	private static FriendinvitationResult instance = new FriendinvitationResult();
	
	private FriendinvitationResult() {
		super();
	}
	
	public static FriendinvitationResult getInstance() {
		return FriendinvitationResult.instance; 
	}

	/**
	 * Fetched from native code on every call and never cached, so it always matches what the
	 * native side returns at that moment. MailManager reports this code after mail and SMS sends.
	 */
	public int getResultCodeSuccess() {
		int result = getResultCodeSuccessJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}
	
	/**
	 * Same pattern: one JNI call per use, with the cancel code returned unchanged.
	 */
	public int getResultCodeCancel() {
		int result = getResultCodeCancelJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}

	/**
	 * LINEManager sends this code to native code when launching the share intent throws.
	 */
	public int getResultCodeUnknownError() {
		int result = getResultCodeUnknownErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}

	/**
	 * Like the other getters, this makes one JNI call per use and returns the value without checks
	 * or mapping.
	 */
	public int getResultCodeConnectedError() {
		int result = getResultCodeConnectedErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}

	/**
	 * Returns the native non-accounts code exactly as the JNI call gives it.
	 */
	public int getResultCodeNonAccountsError() {
		int result = getResultCodeNonAccountsErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}

	/**
	 * Returns the native suspended-account code exactly as the JNI call gives it.
	 */
	public int getResultCodeSuspendedAccountError() {
		int result = getResultCodeSuspendedAccountErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}

	/**
	 * Returns the native rate-limit code exactly as the JNI call gives it.
	 */
	public int getResultCodeRateLimitError() {
		int result = getResultCodeRateLimitErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result; 
	}
	
	/**
	 * Returns the native granted-error code exactly as the JNI call gives it.
	 */
	public int getResultCodeGrantedError() {
		int result = getResultCodeGrantedErrorJNI ();
		
		String valueForLogSuccess = String.valueOf(result);
		
		return result;
	}
	
	//---------------------------------------------------
	// （java到JNI）getResultCodeSuccess();
	//---------------------------------------------------
	private native int getResultCodeSuccessJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeCancel();
	//---------------------------------------------------
	private native int getResultCodeCancelJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeUnknownError();
	//---------------------------------------------------
	private native int getResultCodeUnknownErrorJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeConnectedError();
	//---------------------------------------------------
	private native int getResultCodeConnectedErrorJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeNonAccountsError();
	//---------------------------------------------------
	private native int getResultCodeNonAccountsErrorJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeSuspendedAccountError();
	//---------------------------------------------------
	private native int getResultCodeSuspendedAccountErrorJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeRateLimitError();
	//---------------------------------------------------
	private native int getResultCodeRateLimitErrorJNI();

	//---------------------------------------------------
	// （java到JNI）getResultCodeGrantedError();
	//---------------------------------------------------
	private native int getResultCodeGrantedErrorJNI();
}
