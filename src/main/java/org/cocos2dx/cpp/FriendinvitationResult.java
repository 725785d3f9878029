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
		return getResultCodeSuccessJNI ();
	}
	
	/**
	 * Same pattern: one JNI call per use, with the cancel code returned unchanged.
	 */
	public int getResultCodeCancel() {
		return getResultCodeCancelJNI ();
	}

	/**
	 * LINEManager sends this code to native code when launching the share intent throws.
	 */
	public int getResultCodeUnknownError() {
		return getResultCodeUnknownErrorJNI ();
	}

	/**
	 * Like the other getters, this makes one JNI call per use and returns the value without checks
	 * or mapping.
	 */
	public int getResultCodeConnectedError() {
		return getResultCodeConnectedErrorJNI ();
	}

	/**
	 * Returns the native non-accounts code exactly as the JNI call gives it.
	 */
	public int getResultCodeNonAccountsError() {
		return getResultCodeNonAccountsErrorJNI ();
	}

	/**
	 * Returns the native suspended-account code exactly as the JNI call gives it.
	 */
	public int getResultCodeSuspendedAccountError() {
		return getResultCodeSuspendedAccountErrorJNI ();
	}

	/**
	 * Returns the native rate-limit code exactly as the JNI call gives it.
	 */
	public int getResultCodeRateLimitError() {
		return getResultCodeRateLimitErrorJNI ();
	}
	
	/**
	 * Returns the native granted-error code exactly as the JNI call gives it.
	 */
	public int getResultCodeGrantedError() {
		return getResultCodeGrantedErrorJNI ();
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
